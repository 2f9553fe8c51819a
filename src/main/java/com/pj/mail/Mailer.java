package com.pj.mail;

import com.pj.bean.Order;
import com.pj.bean.Visitor;

import java.util.List;

import org.springframework.mail.MailException;

/**
 * Sends all email notifications
 */
public interface Mailer {
    
    /**
     * Sends a password reminder mail to the email of the first supplied
     * visitor.
     *
     */    
    public void sendPasswordMail(List<Visitor> visitors) throws MailException;

    /**
     * Sends an order received mail to the visitor who made the order.
     */
    public void sendOrderReceivedMail(int orderId) throws MailException; 
    
    /**
     * Sends an order processed mail to specified email.
     */
    public void sendOrderProcessedMail(String email, Order order) throws MailException; 
    
    /**
     * Sends a registration mail to the specified visitor.
     */
    public void sendRegistrationMail(Visitor visitor) throws MailException;
    
    /** 
     * Sends an authentication mail to the specified visitor.
     */
    public void sendAuthenticationMail(Visitor visitor) throws MailException;
}
