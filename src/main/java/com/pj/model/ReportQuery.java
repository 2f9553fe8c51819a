package com.pj.model;

import com.pj.bean.PurchaseOrderReceipt;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ReportQuery query model object, used to find objects from the database.
 */
public interface ReportQuery {

    /**
     * Find sales reports between two dates (inclusive).
     * @param startDate Start date, inclusive.
     * @param endDate End date, inclusive.
     * @return SalesReports.
     */
    public List<Map> findSalesReportsByDate (
            Date startDate,
            Date endDate);
    
    /**
     * Find a sales report of all time for a given product.
     * @param productId Product id.
     * @return Maps containing attributes for the report.
     */
    public List<Map> findLifetimeSalesReportByProduct (
            int productId);
    
    /**
     * Find a sales report per year for a given product.
     * @param productId Product id.
     * @return Maps containing attributes for the report.
     */
    public List<Map> findYearlySalesReportByProduct (
            int productId);
    
    /**
     * Find a monthly sales report for a given product beginning at a given 
     * date.
     * @param productId Product id.
     * @param startDate Start date.
     * @return Maps containing attributes for the report.
     */
    public List<Map> findMonthlySalesReportsByProductSinceDate (
            int productId, 
            Date startDate);
    
    /**
     * Find a sales report for a product beginning at a given date.
     * @param productId Product id.
     * @param startDate Start date.
     * @return Maps containing attributes for the report.
     */
    public List<Map> findSalesReportByProductSinceDate (
            int productId, 
            Date startDate);
    
    /**
     * Find reports containing shipping and tax for orders between two dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findShippingAndTaxReportsByDate (
            Date startDate,
            Date endDate);
    
    /**
     * Find reports containing shipping and tax for orders between two dates
     * and a given region.
     * @param startDate Start date.
     * @param endDate End date.
     * @param regionId Region id.
     * @return Maps.
     */
    public List<Map> findShippingAndTaxReportsByDateAndRegion (
            Date startDate,
            Date endDate,
            int regionId);
    
    /**
     * Find reports containing shipping and tax for orders between two dates
     * and a given country.
     * @param startDate Start date.
     * @param endDate End date.
     * @param countryId Country id.
     * @return Maps.
     */
    public List<Map> findShippingAndTaxReportsByDateAndCountry (
            Date startDate,
            Date endDate,
            int countryId);
    
    /**
     * Find reports containing shipping and tax for orders on and between two 
     * dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findDailyShippingAndTaxReportsByDate (
            Date startDate,
            Date endDate);
    
    /**
     * Find reports containing shipping and tax for orders between two dates
     * and a given region.
     * @param startDate Start date.
     * @param endDate End date.
     * @param regionId Region id.
     * @return Maps.
     */
    public List<Map> findDailyShippingAndTaxReportsByDateAndRegion (
            Date startDate,
            Date endDate,
            int regionId);
    
    /**
     * Find reports containing shipping and tax for orders between two dates
     * and a given country.
     * @param startDate Start date.
     * @param endDate End date.
     * @param countryId Country id.
     * @return Maps.
     */
    public List<Map> findDailyShippingAndTaxReportsByDateAndCountry (
            Date startDate,
            Date endDate,
            int countryId);
    
    /**
     * Find reports containing shipping and tax for orders within the months
     * between two given dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findMonthlyShippingAndTaxReportsByDate (
            Date startDate,
            Date endDate);
    
    /**
     * Find reports containing shipping and tax for orders within the months
     * between two given dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @param regionId Region id.
     * @return Maps.
     */
    public List<Map> findMonthlyShippingAndTaxReportsByDateAndRegion (
            Date startDate,
            Date endDate,
            int regionId);
    
    /**
     * Find reports containing shipping and tax for orders within the months
     * between two given dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @param countryId Country id.
     * @return Maps.
     */
    public List<Map> findMonthlyShippingAndTaxReportsByDateAndCountry (
            Date startDate,
            Date endDate,
            int countryId);
    
    /**
     * Find reports containing shipping and tax for orders within whole years.
     * @return Maps.
     */
    public List<Map> findYearlyShippingAndTaxReports ();
    
    /**
     * Find reports containing shipping and tax for orders within whole years
     * and a given region.
     * @param regionId Region id.
     * @return Maps.
     */
    public List<Map> findYearlyShippingAndTaxReportsByRegion (
            int regionId);
            
    /**
     * Find reports containing shipping and tax for orders within whole years
     * and a given country.
     * @param countryId Country id.
     * @return Maps.
     */
    public List<Map> findYearlyShippingAndTaxReportsByCountry (
            int countryId);
    
    /**
     * Find reports containing order counts for each selected product, over a
     * period of time.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findProductOrderReportsByDate (
            Date startDate,
            Date endDate,
            Set<String> countryNames,
            Set<String> regionNames,
            Set<String> userAgents,
            Set<String> operatingSystems,
            Set<String> hostTypes,
            Set<String> referrers);
    
    /**
     * Find reports containing order counts for each selected product, 
     * belonging to a selected category, over a period of time.
     * @param startDate Start date.
     * @param endDate End date.
     * @param categoryName Category name.
     * @return Maps.
     */
    public List<Map> findProductOrderReportsByDateAndCategory (
            Date startDate,
            Date endDate,
            String categoryName,
            Set<String> countryNames,
            Set<String> regionNames,
            Set<String> userAgents,
            Set<String> operatingSystems,
            Set<String> hostTypes,
            Set<String> referrers);
    
    /**
     * Find reports containing order counts for each selected category, over a
     * period of time.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findCategoryOrderReportsByDate (
            Date startDate,
            Date endDate,
            Set<String> countryNames,
            Set<String> regionNames,
            Set<String> userAgents,
            Set<String> operatingSystems,
            Set<String> hostTypes,
            Set<String> referrers);
    
    /**
     * Find a variety of reports regarding inventory levels.
     * @param minOrdersAway Minimum number of orders away.
     * @return Maps.
     */
    public List<Map> findInventoryReports (
            int minOrdersAway);
    
    /**
     * Find reports showing the total amounts of capture requests, 
     * by order, over a range of dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findCaptureReportsByDate (
            Date startDate,
            Date endDate);
            
    /**
     * Find reports showing the total amounts of capture requests, 
     * by day, over a range of dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findDailyCaptureReportsByDate (
            Date startDate,
            Date endDate);

    /**
     * Find reports showing the combined amounts for all capture 
     * requests, by month, over a range of dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findMonthlyCaptureReportsByDate (
            Date startDate,
            Date endDate);
        
    /**
     * Find reports showing the total amounts of credit requests, 
     * by order, over a range of dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findCreditReportsByDate (
            Date startDate,
            Date endDate);
        
    /**
     * Find reports showing the combined amounts for all credit 
     * requests, by month, over a range of dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findMonthlyCreditReportsByDate (
            Date startDate,
            Date endDate);
    
    /**
     * Find reports showing the total amounts of payment requests, 
     * by order, over a range of dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findPaymentReportsByDate (
            Date startDate, 
            Date endDate);
            
    /**
     * Find reports showing the combined amounts for all payment requests, by
     * month, over a range of dates.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findMonthlyPaymentReportsByDate (
            Date startDate, 
            Date endDate);
            
    /**
     * Find reports showing the number of ordered units in the given date 
     * range.
     * @param startDate Start date.
     * @param endDate End date.
     * @return Maps.
     */
    public List<Map> findOrderedUnitsByDate (
            Date startDate, 
            Date endDate);
            
    /**
     * Get the number of ordered units of a given unit, over the course of
     * its entire life.
     *
     * @param unitId Unit primary key.
     * @return Number of ordered units.
     */
    public int findLifetimeOrderCountByUnit (
            int unitId);
            
    /**
     * Get a count of the number of ordered units for a given unit after 
     * a given date.
     *
     * @param unitId Unit primary key.
     * @param afterDate Date after which to find sales.
     * @return Number of orders after the given date.
     */
    public int findOrderCountAfterDateByUnit (
            int unitId,
            Date afterDate);
            
    /**
     * Find purchase order receipts received within a given date range.
     * @param startDate Start date.
     * @param endDate End date.
     * @return PurchaseOrderReceipts.
     */
    public List<PurchaseOrderReceipt> findPurchaseOrderReceiptsByDate (
            Date startDate,
            Date endDate);
    
    /**
     * Find the Soundscan report for a given time period.
     * @param startDate Start date.
     * @param endDate End date.
     * @param registrationCards List of registration cards.
     * @param registrationYears List of registration years.
     * @return Reports.
     */
    public List<Map> findSoundscanReport (
            Date startDate,
            Date endDate,
            List<String> registrationCards,
            List<Integer> registrationYears);
}
