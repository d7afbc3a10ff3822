/*
 * Holds an immutable location area code and cell id, built from two ints or from the JSON keys
 * "lac" and "cellId", and written back to those same keys by toJson.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

/**
 * This stores Location Area Code / CellId for 3G/4G access points.
 */
public class CellLocation2 implements TextProvider{
  private final int lac;
  private final int cellId;

  public CellLocation2(final int lac, final int cellId){
    this.lac = lac;
    this.cellId = cellId;
  }

  public CellLocation2(JsonObject json) throws JsonException{
    this.lac = json.getInt("lac");
    this.cellId = json.getInt("cellId");
  }

  @Override
  public String toJson(){
    JsonObject json = new JsonObject();
    // A JsonException from put is ignored and the object built so far is still returned.
    try{
      json.put("lac", lac);
      json.put("cellId", cellId);
    } catch(JsonException e){
    }
    return json.toString();
  }

  public int getLac(){
    return lac;
  }

  public int getCellId(){
    return cellId;
  }

  /**
   * Zero counts as valid; only a negative value in either field fails, e.g. lac 0 with cellId -1
   * gives false.
   */
  public boolean isValid(){
    return (lac >= 0) && (cellId >= 0);
  }

  @Override
  public boolean equals(Object obj){
    if(this == obj)
      return true;
    if(obj == null)
      return false;
    if(getClass() != obj.getClass())
      return false;
    CellLocation2 other = (CellLocation2) obj;
    if(cellId != other.cellId)
      return false;
    if(lac != other.lac)
      return false;
    return true;
  }

  @Override
  public int hashCode(){
    // Example: lac 2, cellId 3 gives 31*(31+3)+2 = 1056.
    final int prime = 31;
    int result = 1;
    result = prime * result + cellId;
    result = prime * result + lac;
    return result;
  }
}
