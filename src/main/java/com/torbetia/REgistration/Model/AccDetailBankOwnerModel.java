/*
 * Holds nine string fields for a bank account owner record, each with a plain getter and setter.
 * Being Serializable lets an instance be passed as an Intent or Bundle extra.
 */
package com.torbetia.REgistration.Model;

import java.io.Serializable;

public class AccDetailBankOwnerModel implements Serializable {
    /**
     * The fields are package-private with no initial values, so each getter returns null until its
     * setter runs.
     */
    String bankNameOwner,accountNumberOwner,IBAN_numberOwner,user_nameOwner,create_onOwner,imageOwner,urlOwner,deletedOwner,idOwner;

    /**
     * The id is kept as a string, and no setter here parses or checks what it is given.
     */
    public String getIdOwner() {
        return idOwner;
    }

    /**
     * Accepts any string, including null, and overwrites the stored value.
     */
    public void setIdOwner(String idOwner) {
        this.idOwner = idOwner;
    }

    public String getBankNameOwner() {
        return bankNameOwner;
    }

    public void setBankNameOwner(String bankNameOwner) {
        this.bankNameOwner = bankNameOwner;
    }

    public String getAccountNumberOwner() {
        return accountNumberOwner;
    }

    public void setAccountNumberOwner(String accountNumberOwner) {
        this.accountNumberOwner = accountNumberOwner;
    }

    /**
     * The getter and setter keep the field's uppercase-and-underscore spelling exactly.
     */
    public String getIBAN_numberOwner() {
        return IBAN_numberOwner;
    }

    public void setIBAN_numberOwner(String IBAN_numberOwner) {
        this.IBAN_numberOwner = IBAN_numberOwner;
    }

    public String getUser_nameOwner() {
        return user_nameOwner;
    }

    public void setUser_nameOwner(String user_nameOwner) {
        this.user_nameOwner = user_nameOwner;
    }

    public String getCreate_onOwner() {
        return create_onOwner;
    }

    public void setCreate_onOwner(String create_onOwner) {
        this.create_onOwner = create_onOwner;
    }

    public String getImageOwner() {
        return imageOwner;
    }

    public void setImageOwner(String imageOwner) {
        this.imageOwner = imageOwner;
    }

    public String getUrlOwner() {
        return urlOwner;
    }

    public void setUrlOwner(String urlOwner) {
        this.urlOwner = urlOwner;
    }

    /**
     * The deleted value is a string, so any meaning given to it is left to the code that reads it.
     */
    public String getDeletedOwner() {
        return deletedOwner;
    }

    public void setDeletedOwner(String deletedOwner) {
        this.deletedOwner = deletedOwner;
    }
}
