package com.braneza.android.model;

/**
 * A person picked as co-host: names and the role text shown under them.
 */
public class ContactInfo {

    private String firstName;
    private String lastName;
    private String rollMember;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRollMember() {
        return rollMember;
    }

    public void setRollMember(String rollMember) {
        this.rollMember = rollMember;
    }

}
