/*
 * Embeddable two-part string key whose getters and setters expose mainId as the reseller id and
 * subId as the id. Equality needs both parts to be equal, and the hash joins them with a comma:
 * for example, "r1" and "x" hash as "r1,x".
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class GenericPK implements Serializable {
    public String mainId;
    public String subId;
    
    public GenericPK() {
    }
    
    public GenericPK(String _resellerId, String _id) {
        this.mainId = _resellerId;
        this.subId = _id;
    }

    public String getResellerId() {
        return this.mainId;
    }
    
    public String getId() {
        return this.subId;
    }
    
    public void setResellerId(String _resellerId) {
        this.mainId = _resellerId;
    }
    
    public void setId(String _id) {
        this.subId = _id;
    }

    @Override
    public String toString(){
        return "PK[" + mainId + " : " + subId + "]";
    }
    
    @Override
    public int hashCode(){
        return (mainId + "," + subId).hashCode();
    }
    
    /**
     * Null returns false; otherwise this key's mainId and subId must be non-null for the
     * comparison.
     */
    public boolean equals(Object pk){
        if(pk == null)
            return false;
        if(pk == this)
            return true;
        if(pk instanceof GenericPK)
            return mainId.equals(((GenericPK)pk).mainId) && subId.equals(((GenericPK)pk).subId);
        return false;
    }
    
}
