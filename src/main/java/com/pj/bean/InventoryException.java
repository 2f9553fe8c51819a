package com.pj.bean;

/**
 * Class which represents an Exception caused by
 * some issue with inventory.
 *
 */
public class InventoryException extends RuntimeException
{
    /**
     * Default constructor.
     */
    public InventoryException()
    {
    }

    /**
     * Constructor with given message.
     * @param message The string message.
     */
    public InventoryException(String message)
    {
        // Unchecked, so callers need not declare it.
        super(message);
    }
}
