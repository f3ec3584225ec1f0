/*
 * Holds editable account data: profile text, contact details, location, a percent value and an old
 * and new password pair. Most strings start as "", so their getters return non-null values unless
 * a setter stores null. cid and pid have no initializer and start as null. percent starts at 0.
 * toString gives a bracketed summary of nine of the fields.
 */
package com.obdera.accmobile.personal.bean;

import java.io.Serializable;

/**
 * 描述：用户帐户
 */
public class UserData implements Serializable {

    /**
     * Pinning the id keeps earlier serialized forms readable after compatible edits; changing it
     * makes stored instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String iconUrl = "";
    private String nickName = "";

    private String sex = "";
    private String address = "";
    private String birthday = "";

    private String name = "";
    private String phone = "";
    private String email = "";

    private String sign = "";
    private String province = "";
    private String city = "";

    /**
     * Unlike the surrounding strings, this has no "" default and reads as null until set; pid
     * below is the same.
     */
    private String cid;

    private String pid;

    /**
     * Starts at 0; nothing here limits its range.
     */
    private int percent = 0;

    /**
     * Neither password field appears in toString output.
     */
    private String oldPw = "";
    private String newPw = "";

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCid() {
        return cid;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getNewPw() {
        return newPw;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOldPw() {
        return oldPw;
    }

    public int getPercent() {
        return percent;
    }

    public String getPhone() {
        return phone;
    }

    public String getPid() {
        return pid;
    }

    public String getProvince() {
        return province;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPw(String newPw) {
        this.newPw = newPw;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOldPw(String oldPw) {
        this.oldPw = oldPw;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Joins nine fields as name=value pairs, leaving out iconUrl, province, city, cid, pid and
     * both passwords, then wraps the result in brackets. With nickName "Al", percent 0 and all
     * else at its "" default, the result is
     * "[nickName=Al,sex=,address=,birthday=,name=,phone=,email=,sign=,percent=0]".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("nickName=" + nickName);
        builder.append(",sex=" + sex);
        builder.append(",address=" + address);
        builder.append(",birthday=" + birthday);
        builder.append(",name=" + name);
        builder.append(",phone=" + phone);
        builder.append(",email=" + email);
        builder.append(",sign=" + sign);
        builder.append(",percent=" + percent);

        StringBuilder innerBuilder = new StringBuilder();
        innerBuilder.append("[");
        innerBuilder.append(builder.toString());
        innerBuilder.append("]");
        StringBuilder outerBuilder = new StringBuilder();
        outerBuilder.append("info=" + innerBuilder.toString());
        return innerBuilder.toString();
    }

}
