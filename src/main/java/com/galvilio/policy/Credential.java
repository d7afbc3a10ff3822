/*
 * Mutable username and password pair with value equality, where either field may be null. equals
 * compares both fields through ObjectUtil.equalsSafe, and hashCode maps a null field to 0 so
 * null-holding credentials still hash.
 */
package com.galvilio.policy;

import com.galvilio.util.ObjectUtil;

public class Credential {
  public String username, password;
  public Credential(String u, String p){
    username = u;
    password = p;
  }

  @Override
  public boolean equals(Object obj){
    if(this == obj)
      return true;
    if(obj == null)
      return false;
    if(getClass() != obj.getClass())
      return false;
    Credential other = (Credential) obj;
    if(!ObjectUtil.equalsSafe(username, other.username))
      return false;
    if(!ObjectUtil.equalsSafe(password, other.password))
      return false;
    return true;
  }

  @Override
  public int hashCode(){
    int result = username == null ? 0 : username.hashCode();
    result = 31 * result + (password == null ? 0 : password.hashCode());
    return result;
  }
}
