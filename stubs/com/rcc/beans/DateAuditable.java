package com.rcc.beans;

import java.util.Date;

/**
 * Stand-in for the maker's own com.rcc library, which no registry serves: an object that records
 * when it was created and last updated.
 */
public interface DateAuditable {
    Date getCreationDate();
    void setCreationDate(Date date);
    Date getLastUpdatedDate();
    void setLastUpdatedDate(Date date);
}
