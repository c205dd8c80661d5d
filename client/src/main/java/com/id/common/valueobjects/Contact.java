/*
 * Embeddable value holding a person's first and last name plus phone, extension, cell, fax and
 * email strings, all public and set either directly or through the full constructor. It offers two
 * string forms: a short one with just the name and a comma-joined one with every field.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Contact implements Serializable {
    public String firstName;
    public String lastName;
    public String phone;
    public String ext;
    public String cell;
    public String fax;
    public String email;
    
    public Contact() {
    }
    
    public Contact(String _firstName, String _lastName, String _phone, String _ext, String _cell, String _fax, String _email) {
        this.firstName = _firstName;
        this.lastName = _lastName;
        this.phone = _phone;
        this.ext = _ext;
        this.cell = _cell;
        this.fax  = _fax;
        this.email = _email;
    }
    
    /**
     * Matches on first and last name only, so contacts that differ just in phone or email count as
     * equal. This object's firstName and lastName must be non-null or the comparison throws.
     */
    public boolean isEqual (final Object testObj) {
        //Same object is always equal
        if (testObj == this) {
            return true;
        }
        
        
        //Can't be equal if not instance of same class
        else if (testObj instanceof Contact &&
                 firstName.equals (((Contact) testObj).firstName) &&
                 lastName.equals (((Contact) testObj).lastName)) {
            return true;
        }
        
        
        return false;
    }
    
    public String toString() {
        return firstName + " " + lastName;
    }
    
    public String toLongString() {
        return firstName + " " + lastName + ", " + phone + ", " + ext + ", " + cell + ", " + fax + ", " + email;
    }
}
