/*
 * Extends BaseResponseBean with a user profile: identity, contact and address details, session
 * identifiers, a role name and role id list, and a list of StudyBean records. Every member is a
 * plain getter or setter with no checks or conversion, and list setters store the given reference
 * as is. toString is the only method with logic; it writes a readable dump of most fields.
 */
package com.obdera.accmobile.personal.bean;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import java.util.List;

public class UserBean extends BaseResponseBean {
    private String city;
    private String companyname;
    private String contactAddress;
    private String education;
    private String email;
    private String idCard;
    private String jobTitle;
    private String liveAddress;
    private String memberLevel;
    private String mobile;
    private String name;
    private String nikeName;
    /**
     * Kept as the string that was set, and printed by toString along with the other profile
     * fields.
     */
    private String password;
    private int picId;
    private String picUrl;
    private String sex;
    private String username;
    /**
     * A long, so an unset id reads as 0 rather than null.
     */
    private long userId;
    private int userlean;
    /**
     * Stored by reference, and toString prints it through List.toString, for example roleIds=[1,
     * 2], or roleIds=null when unset.
     */
    private List<Integer> roleIds;
    private String role;
    private String sessionId;
    private String sid;
    private String ssouid;
    /**
     * Each StudyBean in this list prints through its own toString when this bean is printed.
     */
    private List<StudyBean> studyData;

    public String getCity() {
        return city;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getPassword() {
        return password;
    }

    public int getPicId() {
        return picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRole() {
        return role;
    }

    public List<Integer> getRoleIds() {
        return roleIds;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSex() {
        return sex;
    }

    public String getSid() {
        return sid;
    }

    public String getSsouid() {
        return ssouid;
    }

    public List<StudyBean> getStudyData() {
        return studyData;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserlean() {
        return userlean;
    }

    public String getUsername() {
        return username;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoleIds(List<Integer> roleIds) {
        this.roleIds = roleIds;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSsouid(String ssouid) {
        this.ssouid = ssouid;
    }

    public void setStudyData(List<StudyBean> studyData) {
        this.studyData = studyData;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserlean(int userlean) {
        this.userlean = userlean;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Fields are printed in an order of their own rather than declaration order, and sid and
     * ssouid are left out. Most string fields are quoted, so a null sessionId prints as
     * sessionId='null'. memberLevel is not quoted. For userId 7 the output begins
     * "UserBean{userId=7, sessionId='null'".
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "userId=" + userId +
                ", sessionId='" + sessionId + '\'' +
                ", username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", role='" + role + '\'' +
                ", userlean=" + userlean +
                ", roleIds=" + roleIds +
                ", sex='" + sex + '\'' +
                ", picId=" + picId +
                ", liveAddress='" + liveAddress + '\'' +
                ", city='" + city + '\'' +
                ", idCard='" + idCard + '\'' +
                ", companyname='" + companyname + '\'' +
                ", education='" + education + '\'' +
                ", jobTitle='" + jobTitle + '\'' +
                ", contactAddress='" + contactAddress + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", studyData=" + studyData +
                ", memberLevel=" + memberLevel +
                '}';
    }
}
