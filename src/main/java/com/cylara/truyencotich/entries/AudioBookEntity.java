/*
 * Lets an AudioBook act as Freezer's DataBaseModel by exposing its id as the database model id.
 */
package com.cylara.truyencotich.entries;

import fr.lanvelor.android.freezer.DataBaseModel;

public class AudioBookEntity extends AudioBook implements DataBaseModel {

  public long getDatabaseModelId() {
    return super.getId();
  }
  
  public void setDatabaseModelId(long id) {
    super.setId(id);
  }
  
}
