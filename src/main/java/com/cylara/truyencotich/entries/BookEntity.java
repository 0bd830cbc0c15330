/*
 * Lets the Freezer DataBaseModel interface read and set a Book's row id through the inherited id
 * field.
 */
package com.cylara.truyencotich.entries;

import fr.lanvelor.android.freezer.DataBaseModel;

public class BookEntity extends  Book implements DataBaseModel {

	@Override
	public long getDatabaseModelId() {
		return id;
	}

	@Override
	 public void setDatabaseModelId(long databaseModelId) {
	        id = databaseModelId;
	    }
	
	
}
