/*
 * Stores an immutable latitude and longitude in degrees and offers two spherical-earth helpers
 * using a radius of 6378.1 km: converting a distance to degrees of arc and computing the haversine
 * distance between two points. Coordinates are read from JSON as strings and written back as
 * DoubleValue entries.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.value.DoubleValue;

public class GeoLocation implements TextProvider{
  public final double latitude;
  public final double longitude;

  public GeoLocation(final double lat, final double lon){
    this.latitude = lat;
    this.longitude = lon;
  }

  public GeoLocation(JsonObject json) throws JsonException{
    try{
      // Both values are read with getString and parsed, so non-numeric text raises
      // NumberFormatException, which is rethrown as a JsonException carrying its message.
      this.latitude = Double.parseDouble(json.getString("latitude"));
      this.longitude = Double.parseDouble(json.getString("longitude"));
    }catch(NumberFormatException nfe){
      throw new JsonException(nfe.getMessage());
    }
  }

  public static double kmToDegrees( double km ){
    // Distance divided by the radius gives radians, then times 180/π gives degrees; e.g. 111.32 km
    // gives about 1.0°.
    return ( km / 6378.1 ) * ( 180/Math.PI );
  }

  /**
   * Calculates great circle distance (as the crow flies) for an observer between two points
   *
   * @param loc1
   *          Location of the first point
   * @param loc2
   *          Location of the second point
   * @return The distance in kilometers
   */
  public static double distanceKm( GeoLocation loc1, GeoLocation loc2 ){

    // Haversine with inputs in degrees: two points on the equator 1° apart give a ≈ 7.6e-5, c ≈
    // 0.01745 rad and d ≈ 111.3 km.
    final double dLat = Math.toRadians( loc2.latitude - loc1.latitude );
    final double dLon = Math.toRadians( loc2.longitude - loc1.longitude );
    final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
      Math.sin(dLon / 2) *
      (Math.cos(Math.toRadians(loc1.latitude)) *
      Math.cos(Math.toRadians(loc2.latitude)) *
      Math.sin(dLon / 2));
    final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    final double d = 6378.1 * c;
    return Math.abs( d );

  }

  @Override
  public String toJson(){
    JsonObject json = new JsonObject();
    try{
      json.put("longitude", new DoubleValue(longitude));
      json.put("latitude", new DoubleValue(latitude));
    }catch(JsonException e){}
    return json.toString();
  }

  @Override
  public boolean equals(Object obj){
    if(this == obj)
      return true;
    if(obj == null)
      return false;
    if(getClass() != obj.getClass())
      return false;
    GeoLocation other = (GeoLocation) obj;
    // Comparing bit patterns makes NaN equal to NaN and 0.0 differ from -0.0, matching what
    // hashCode does with the same bits.
    if(Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude))
      return false;
    if(Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude))
      return false;
    return true;
  }

  @Override
  public int hashCode(){
    final int prime = 31;
    int result = 1;
    long temp;
    temp = Double.doubleToLongBits(latitude);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(longitude);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }
}
