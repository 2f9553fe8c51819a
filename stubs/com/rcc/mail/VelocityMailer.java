package com.rcc.mail;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Stand-in for the maker's own com.rcc library, which no registry serves: renders the subject and
 * the HTML and text bodies as Velocity templates against a model and sends the message through
 * Spring's JavaMailSender.
 */
public class VelocityMailer {

    private JavaMailSender mailSender;
    private VelocityEngine velocityEngine;

    public void setMailSender(JavaMailSender mailSender) {
        this.mailSender = mailSender;
    }

    public void setVelocityEngine(VelocityEngine velocityEngine) {
        this.velocityEngine = velocityEngine;
    }

    /**
     * Sends one message; a null body template leaves that part out, attachments are not supported.
     */
    public void evaluateAndSend(String from, List<String> to, List<String> cc, List<String> bcc,
            String subjectTemplate, String htmlBodyTemplate, String textBodyTemplate,
            Map<String, Object> model, Object attachments) throws Exception {
        VelocityContext context = new VelocityContext(model);
        MimeMessage message = mailSender.createMimeMessage();
        boolean both = htmlBodyTemplate != null && textBodyTemplate != null;
        MimeMessageHelper helper = new MimeMessageHelper(message, both, "UTF-8");
        helper.setFrom(from);
        helper.setTo(to.toArray(new String[to.size()]));
        if (cc != null)
            helper.setCc(cc.toArray(new String[cc.size()]));
        if (bcc != null)
            helper.setBcc(bcc.toArray(new String[bcc.size()]));
        helper.setSubject(evaluate(subjectTemplate, context));
        if (both)
            helper.setText(evaluate(textBodyTemplate, context), evaluate(htmlBodyTemplate, context));
        else if (htmlBodyTemplate != null)
            helper.setText(evaluate(htmlBodyTemplate, context), true);
        else
            helper.setText(evaluate(textBodyTemplate, context), false);
        mailSender.send(message);
    }

    private String evaluate(String template, VelocityContext context) throws Exception {
        StringWriter out = new StringWriter();
        velocityEngine.evaluate(context, out, "mail", template == null ? "" : template);
        return out.toString();
    }
}
