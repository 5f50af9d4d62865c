/*
 * Plain data holder for one user's account record as a set of text fields, each with a matching
 * getter and setter. Every value, including PAY_MONEY and credit, is kept as a String, so any
 * numeric reading is left to the caller. Setters store exactly what they receive, with no checks,
 * and nulls are allowed.
 */
package com.cs.csgamesdk.http.response;

public class UserInfo {
    /**
     * Getter and setter names repeat the field names exactly, so renaming either one changes the
     * bean property name that any reflection-based mapper would see.
     */
    private String ID;
    private String LOGIN_ACCOUNT;
    private String QQ;
    private String PHONE;
    private String BIND_CELLPHONE;
    private String EMAIL;
    private String NAME;
    private String BBS_NAME;
    private String ID_CARD_NUMBER;
    private String REGISTER_GAME;
    private String REGISTER_GAME_SERVER;
    private String GAME_NAME;
    private String SERVER_NAME;
    private String SERVER_URL;
    /**
     * GAME_NAME_1, SERVER_NAME_1 and SERVER_URL_1 form a second game and server entry that sits
     * alongside GAME_NAME, SERVER_NAME and SERVER_URL. Nothing in this class links the two sets.
     */
    private String GAME_NAME_1;
    private String SERVER_NAME_1;
    private String SERVER_URL_1;
    private String FAKE;
    private String CONFIG;
    private String PAY_MONEY;
    /**
     * credit and openid use lower-case names, unlike the other fields, so their accessors are
     * getCredit, setCredit, getOpenid and setOpenid.
     */
    private String credit;
    private String openid; //用户openid

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLOGIN_ACCOUNT() {
        return LOGIN_ACCOUNT;
    }

    public void setLOGIN_ACCOUNT(String LOGIN_ACCOUNT) {
        this.LOGIN_ACCOUNT = LOGIN_ACCOUNT;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getBIND_CELLPHONE() {
        return BIND_CELLPHONE;
    }

    public void setBIND_CELLPHONE(String BIND_CELLPHONE) {
        this.BIND_CELLPHONE = BIND_CELLPHONE;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getBBS_NAME() {
        return BBS_NAME;
    }

    public void setBBS_NAME(String BBS_NAME) {
        this.BBS_NAME = BBS_NAME;
    }

    public String getID_CARD_NUMBER() {
        return ID_CARD_NUMBER;
    }

    public void setID_CARD_NUMBER(String ID_CARD_NUMBER) {
        this.ID_CARD_NUMBER = ID_CARD_NUMBER;
    }

    public String getREGISTER_GAME() {
        return REGISTER_GAME;
    }

    public void setREGISTER_GAME(String REGISTER_GAME) {
        this.REGISTER_GAME = REGISTER_GAME;
    }

    public String getREGISTER_GAME_SERVER() {
        return REGISTER_GAME_SERVER;
    }

    public void setREGISTER_GAME_SERVER(String REGISTER_GAME_SERVER) {
        this.REGISTER_GAME_SERVER = REGISTER_GAME_SERVER;
    }

    public String getGAME_NAME() {
        return GAME_NAME;
    }

    public void setGAME_NAME(String GAME_NAME) {
        this.GAME_NAME = GAME_NAME;
    }

    public String getSERVER_NAME() {
        return SERVER_NAME;
    }

    public void setSERVER_NAME(String SERVER_NAME) {
        this.SERVER_NAME = SERVER_NAME;
    }

    public String getSERVER_URL() {
        return SERVER_URL;
    }

    public void setSERVER_URL(String SERVER_URL) {
        this.SERVER_URL = SERVER_URL;
    }

    public String getGAME_NAME_1() {
        return GAME_NAME_1;
    }

    public void setGAME_NAME_1(String GAME_NAME_1) {
        this.GAME_NAME_1 = GAME_NAME_1;
    }

    public String getSERVER_NAME_1() {
        return SERVER_NAME_1;
    }

    public void setSERVER_NAME_1(String SERVER_NAME_1) {
        this.SERVER_NAME_1 = SERVER_NAME_1;
    }

    public String getSERVER_URL_1() {
        return SERVER_URL_1;
    }

    public void setSERVER_URL_1(String SERVER_URL_1) {
        this.SERVER_URL_1 = SERVER_URL_1;
    }

    public String getFAKE() {
        return FAKE;
    }

    public void setFAKE(String FAKE) {
        this.FAKE = FAKE;
    }

    public String getCONFIG() {
        return CONFIG;
    }

    public void setCONFIG(String CONFIG) {
        this.CONFIG = CONFIG;
    }

    public String getPAY_MONEY() {
        return PAY_MONEY;
    }

    public void setPAY_MONEY(String PAY_MONEY) {
        this.PAY_MONEY = PAY_MONEY;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
