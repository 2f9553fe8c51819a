package com.pj.model;

import com.pj.bean.Region;

import java.util.List;

/**
 * RegionQuery query model object, used to find objects from the database.
 */
public interface RegionQuery 
{
    /**
     * Get all regions.
     * @return Regions.
     */
    public List<Region> findAllRegions ();

    /**
     * Get all regions in a given country.
     * @param countryId Country ID.
     * @return Regions.
     */
    public List<Region> findRegionsByCountry (
            int countryId);
    
    /**
     * Get a region by id.
     * @param regionId Region id.
     * @return Region, or null if it was not found.
     */
    public Region findRegionById (
            int regionId);
    
    /**
     * Get a region by name and country.
     * @param regionName Region name.
     * @param countryId Country id.
     * @return Region.
     */
    public Region findRegionByNameAndCountry (
            String regionName,
            int countryId);
}
