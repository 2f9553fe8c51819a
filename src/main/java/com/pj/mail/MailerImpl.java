/*
 * Sends the visitor notification emails. Each public method fetches a stored email template by a
 * fixed name through visitorQuery, builds a context map of the objects that template needs, and
 * picks one recipient. It then passes all three to send, which evaluates and delivers the template
 * through velocityMailer. The setters must be called before any mail goes out: every method uses
 * visitorQuery and velocityMailer, and sendOrderReceivedMail also needs orderQuery.
 */
package com.pj.mail;

import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.Visitor;
import com.pj.bean.VisitorEmailTemplate;
import com.pj.model.OrderQuery;
import com.pj.model.VisitorQuery;
import com.rcc.mail.VelocityMailer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.mail.MailException;
import org.springframework.mail.MailSendException;

public class MailerImpl implements Mailer {

    private static final Log log = LogFactory.getLog(MailerImpl.class);
    
    private OrderQuery orderQuery;
    private VelocityMailer velocityMailer;
    private VisitorQuery visitorQuery;
    
    
    public void setOrderQuery(OrderQuery orderQuery) {
        this.orderQuery = orderQuery;
    }
    
    public void setVisitorQuery(VisitorQuery visitorQuery) {
        this.visitorQuery = visitorQuery;
    }
    
    public void setVelocityMailer(VelocityMailer velocityMailer) {
        this.velocityMailer = velocityMailer;
    }
    
    /**
     * The recipient comes from the caller, not from the order's visitor, so the mail can go to an
     * address other than the buyer's; the template sees only "order".
     */
    public void sendOrderProcessedMail(String toEmail, Order order) throws MailException {
        VisitorEmailTemplate t = visitorQuery.findVisitorEmailTemplateByName("Order Processed");
        Map<String,Object> ctx = new HashMap<String,Object>();
        ctx.put("order", order);
        send(toEmail, t, ctx);
    }
    
    public void sendPasswordMail(List<Visitor> visitors) throws MailException {
        // A null or empty list is rejected before any template lookup, because the recipient is
        // read from the first element.
        if (visitors == null || visitors.size() == 0) {
            throw new IllegalArgumentException("visitors must have at least one element");
        }
        VisitorEmailTemplate t = visitorQuery.findVisitorEmailTemplateByName("Password Reminder");
        Map<String,Object> ctx = new HashMap<String,Object>();
        // The whole list goes to the template while only the first visitor's address receives the
        // mail. For example, a list of three visitors gives one mail to the first visitor, with
        // all three available to the template.
        ctx.put("visitors", visitors);
        // Send email to the first visitor
        String to = visitors.iterator().next().getEmail();
        send(to, t, ctx);
    }
    
    public void sendOrderReceivedMail(int orderId) throws MailException {
        VisitorEmailTemplate t = visitorQuery.findVisitorEmailTemplateByName("Order Received");
        Order order = orderQuery.findOrderById(orderId);
        // Unlike sendOrderProcessedMail, the recipient is always the visitor attached to the order
        // loaded by id.
        String to = order.getVisitor().getEmail();
        Map<String,Object> ctx = new HashMap<String,Object>();
        ctx.put("order", order);
        
        // Add a list of download urls
        List<String> urls = new ArrayList<String>();
        // Collects each item's download_url attribute value in item order; items without that
        // attribute add nothing.
        for (OrderItem oi : order.getOrderItems()) {
            if (oi.hasAttribute("download_url")) {
                urls.add(oi.attribute("download_url").getValue());
            }
        }
        // The two download keys are added only when at least one URL was found, so the template
        // must treat their absence as "no downloads".
        if (!urls.isEmpty()) {
            // Set the variable
            ctx.put("hasDownloads", true);
            ctx.put("downloadUrls", urls);
        }
        
        send(to, t, ctx);
    }
    
    public void sendAuthenticationMail(Visitor visitor) throws MailException {
        // Authentication and registration mails differ only in the template name; both put the
        // visitor into the context and send to its email.
        VisitorEmailTemplate t = visitorQuery.findVisitorEmailTemplateByName("Authenticate");
        String to = visitor.getEmail();
        Map<String,Object> ctx = new HashMap<String,Object>();
        ctx.put("visitor", visitor);
        send(to, t, ctx);
    }
    
    public void sendRegistrationMail(Visitor visitor) throws MailException {
        VisitorEmailTemplate t = visitorQuery.findVisitorEmailTemplateByName("Register");
        String to = visitor.getEmail();
        Map<String,Object> ctx = new HashMap<String,Object>();
        ctx.put("visitor", visitor);
        send(to, t, ctx);
    }
    
    /**
     * Evaluates the template with the context and sends it to a single
     * recipient.
     */    
    private void send(String to, VisitorEmailTemplate t, Map<String,Object> ctx) throws MailException {
        // evaluateAndSend takes a list of recipients, so the single address is wrapped in a
        // one-element list.
        List<String> tos = new ArrayList<String>();
        tos.add(to);
        try {
            velocityMailer.evaluateAndSend(t.getFrom(), tos, null, null, t.getSubjectTemplate(),
                    t.getHtmlBodyTemplate(), t.getBodyTemplate(), ctx, null);
        }
        catch (Exception e) {
            // Every exception from evaluation or delivery, checked or not, is rethrown as
            // MailSendException with its cause kept, so callers only need to handle MailException.
            throw new MailSendException(e.getMessage(), e);
        }        
    }
}
