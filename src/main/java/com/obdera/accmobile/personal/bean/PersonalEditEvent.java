package com.obdera.accmobile.personal.bean;

/**
 * Posted on tag "update_user_info" after a profile field was changed: type is the field name
 * ("nikename", "name", "idcard", "sex", "education" ...) and value its new content.
 */
public class PersonalEditEvent {

    public String type;
    public String value;

    public PersonalEditEvent(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "PersonalEditEvent{type='" + type + "', value='" + value + "'}";
    }
}
