/*
 * Holds a person's profile: name, relationship label, gender, birthday, a flag for whether this is
 * the user, lists of phone numbers, emails, home and company addresses, and the person's cards. It
 * travels between Android components as a Parcelable. The parcel carries the scalar fields and the
 * four string lists but not personCardList, so a bean rebuilt from a parcel has a null card list
 * until setPersonCardList is called.
 */
package com.vivo.favorite.persondata.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @desc : 类描述：人物基本信息
 */
public class PersonalDataBean implements Parcelable {

    private String id;

    // 人物名称
    private String personName;

    // 人物所属类型
    private String belongShip;

    // 性别
    private String gender;

    // 人物生日
    private String birthday;

    // 是否是本人
    private boolean isSelf;

    // 电话号码
    private List<String> phoneNumberList;

    // 邮箱
    private List<String> emailList;

    // 家庭住址
    private List<String> homeAddressList;

    // 公司地址
    private List<String> companyAddressList;

    // 卡片data list
    private List<PersonCard> personCardList;


    /**
     * Leaves id, every list and the card list null; setters fill them.
     */
    public PersonalDataBean(String personName, String belongShip, String gender, String birthday, boolean isSelf) {
        this.personName = personName;
        this.belongShip = belongShip;
        this.gender = gender;
        this.birthday = birthday;
        this.isSelf = isSelf;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, belongShip, gender, birthday, the flag,
     * then the phone, email, home and company lists.
     */
    protected PersonalDataBean(Parcel in) {
        id = in.readString();
        personName = in.readString();
        belongShip = in.readString();
        gender = in.readString();
        birthday = in.readString();
        // The flag is read as a byte from the slot written by writeBoolean, and any nonzero value
        // means true.
        isSelf = in.readByte() != 0;
        // createStringArrayList gives null when a null list was written, so a null list stays null
        // after the round trip.
        phoneNumberList = in.createStringArrayList();
        emailList = in.createStringArrayList();
        homeAddressList = in.createStringArrayList();
        companyAddressList = in.createStringArrayList();
    }

    public static final Creator<PersonalDataBean> CREATOR = new Creator<PersonalDataBean>() {
        @Override
        public PersonalDataBean createFromParcel(Parcel in) {
            return new PersonalDataBean(in);
        }

        @Override
        public PersonalDataBean[] newArray(int size) {
            return new PersonalDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBelongShip() {
        return belongShip;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<String> getCompanyAddressList() {
        return companyAddressList;
    }

    public List<String> getEmailList() {
        return emailList;
    }

    public String getGender() {
        return gender;
    }

    public List<String> getHomeAddressList() {
        return homeAddressList;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, possibly null; no empty list is substituted.
     */
    public List<PersonCard> getPersonCardList() {
        return personCardList;
    }

    public String getPersonName() {
        return personName;
    }

    public List<String> getPhoneNumberList() {
        return phoneNumberList;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setBelongShip(String belongShip) {
        this.belongShip = belongShip;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCompanyAddressList(List<String> companyAddressList) {
        this.companyAddressList = companyAddressList;
    }

    public void setEmailList(List<String> emailList) {
        this.emailList = emailList;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHomeAddressList(List<String> homeAddressList) {
        this.homeAddressList = homeAddressList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPersonCardList(List<PersonCard> personCardList) {
        this.personCardList = personCardList;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPhoneNumberList(List<String> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * Write order here defines the layout the Parcel constructor reads; personCardList is left
     * out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(personName);
        dest.writeString(belongShip);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeBoolean(isSelf);
        dest.writeStringList(phoneNumberList);
        dest.writeStringList(emailList);
        dest.writeStringList(homeAddressList);
        dest.writeStringList(companyAddressList);
    }
}
