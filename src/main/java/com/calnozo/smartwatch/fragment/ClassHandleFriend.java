/*
 * Stores friend records as three parallel lists of id, name and phone, kept aligned because
 * add_friend_info appends to all three and clearList empties all three.
 */
package com.calnozo.smartwatch.fragment;

import java.util.ArrayList;

public class ClassHandleFriend {
  ArrayList<Integer> id = new ArrayList<Integer>();
  ArrayList<String> name = new ArrayList<String>();
  ArrayList<String> phone = new ArrayList<String>();

  public void add_friend_info(int _id, String _name,String _phone) {
    id.add(_id);
  	name.add(_name);
  	phone.add(_phone);
  }

  public void clearList(){
    id.clear();
    name.clear();
    phone.clear();
  }
  
  public int getArrayCount(){
	  return id.size();
  }
  
  /**
   * The index must be below getArrayCount, or the list throws IndexOutOfBoundsException.
   */
  public int getArrayId(int count){
	  return id.get(count);
  }
  
  public String getArrayName(int count){
  	return name.get(count);
  }

	public String getArrayPhone(int count){
	  	return phone.get(count);
	}
}
