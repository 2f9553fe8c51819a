/*
 * Authorizes card payments through a payment plugin and records the payment life cycle: a Payment
 * row, then pending, received, canceled or refunded rows linked to it. init picks the default
 * plugin from the Spring application context, so it must run after setApplicationContext.
 * Authorization uses that default plugin, while capture, cancel and refund look up the plugin
 * whose id is stored on the payment.
 */
package com.pj.service.impl;

import com.pj.bean.Address;
import com.pj.bean.CanceledPendingPayment;
import com.pj.bean.Money;
import com.pj.bean.Payment;
import com.pj.bean.PaymentAuthorization;
import com.pj.bean.PaymentException;
import com.pj.bean.PaymentMethod;
import com.pj.bean.PaymentResult;
import com.pj.bean.PendingPayment;
import com.pj.bean.ReceivedPayment;
import com.pj.bean.RefundedPayment;
import com.pj.bean.Visitor;
import com.pj.model.OrderQuery;
import com.pj.model.OrderUpdate;
import com.pj.plugin.PaymentPlugin;
import com.pj.plugin.PluginUtils;
import com.pj.service.PaymentService;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class PaymentServiceImpl
implements PaymentService, ApplicationContextAware {

	private static final Log log =
		LogFactory.getLog(PaymentServiceImpl.class);

	private ApplicationContext ctx;
	private OrderQuery orderQuery;
	private OrderUpdate orderUpdate;
	/**
	 * Set only by init; stays null when no plugin is found, which makes authorize throw.
	 */
	private PaymentPlugin defaultPaymentPlugin;

	public void setApplicationContext(ApplicationContext ctx) {
		this.ctx = ctx;
	}

	public void setOrderQuery(OrderQuery orderQuery) {
		this.orderQuery = orderQuery;
	}

	public void setOrderUpdate(OrderUpdate orderUpdate) {
		this.orderUpdate = orderUpdate;
	}

	/**
	 * The first plugin returned by PluginUtils becomes the default; the others are not used for
	 * authorization.
	 */
	public void init() {
		Collection<PaymentPlugin> plugins =
			PluginUtils.getPlugins(PaymentPlugin.class, ctx);
		if (plugins.size() > 0) {
			// TODO: create interface to select payment plugin
			defaultPaymentPlugin = plugins.iterator().next();
		}
	}

	/**
	 * Calls the plugin only and stores nothing; the returned authorization carries the external
	 * id, amount and plugin id for createPending.
	 */
	public PaymentAuthorization authorize(String cardNumber,
			int exprMonth, int exprYear, String cvc, String externalId,
		    Money amount, Visitor visitor, Address ship, Address bill) {
		if (defaultPaymentPlugin == null) {
			throw new RuntimeException("No payment plugin in classpath");
		}

		PaymentResult result = defaultPaymentPlugin.authorize(
				cardNumber, exprMonth, exprYear, cvc, externalId,
				amount, visitor, ship, bill);

		if (!result.isSuccess()) {
			throw new PaymentException("Failed authorization: " + result.getMessage());
		}

		PaymentAuthorization auth = new PaymentAuthorization();
		auth.setExternalId(externalId);
		auth.setPaymentPluginId(defaultPaymentPlugin.getId());
		auth.setAmount(amount);

		return auth;
	}

	/**
	 * Records a Payment with the "cc" method and the authorizing plugin's id, then a pending
	 * payment for the authorized amount. It returns the pending row's id, not the payment id.
	 */
	public int createPending(PaymentAuthorization auth, int orderId) {
		Payment payment = new Payment();
		payment.setMethod(orderQuery.findPaymentMethodByName("cc"));
		payment.setOrderId(orderId);
		payment.setPaymentPluginId(auth.getPaymentPluginId());

		int id = orderUpdate.createPayment(payment);

		PendingPayment pending = new PendingPayment(id, auth.getAmount());

		return orderUpdate.createPendingPayment(pending);
	}

	/**
	 * Records a payment taken outside any plugin, so no plugin id is stored on it.
	 */
	public int createReceived(PaymentMethod method, int orderId, Money amount) {
		Payment payment = new Payment();
		payment.setMethod(method);
		payment.setOrderId(orderId);

		int id = orderUpdate.createPayment(payment);

		ReceivedPayment received = new ReceivedPayment();
		received.setPaymentId(id);
		received.setAmount(amount);

		return orderUpdate.createReceivedPayment(received);
	}

	/**
	 * Captures through the plugin stored on the payment, then records a received payment linked to
	 * both the payment and the pending row.
	 */
	public int capture(PendingPayment pending, Money amount) {
		if (log.isDebugEnabled()) {
			log.debug(String.format("Attepmting capture: %d: %s", pending.getId(), amount));
		}
		PaymentPlugin paymentPlugin = paymentPlugin(pending.getPaymentId());

		// When no plugin is found for the payment, the remote step is skipped and the local record
		// is still written; the same holds in cancelPending and refund.
		if (paymentPlugin != null) {
			PaymentResult result = paymentPlugin.capture(pending, amount);
			if (!result.isSuccess()) {
				throw new PaymentException("Failed capture: " + result.getMessage());
			}
		}

		ReceivedPayment received =
			new ReceivedPayment(pending.getPaymentId(), pending.getId(), amount);

		return orderUpdate.createReceivedPayment(received);
	}

	/**
	 * A failed plugin cancel throws before the canceled row is written, so the record exists only
	 * after success or when no plugin applies.
	 */
	public int cancelPending(PendingPayment pending) {
		PaymentPlugin paymentPlugin = paymentPlugin(pending.getPaymentId());
		if (paymentPlugin != null) {
			PaymentResult result = paymentPlugin.cancelAuthorization(pending);
			if (!result.isSuccess()) {
				throw new PaymentException("Failed authorization cancel: " + result.getMessage());
			}
		}

		CanceledPendingPayment canceled =
			new CanceledPendingPayment(pending.getId());

		return orderUpdate.createCanceledPendingPayment(canceled);
	}

	public int refund(ReceivedPayment received, Money amount) {
		PaymentPlugin paymentPlugin = paymentPlugin(received.getPaymentId());
		if (paymentPlugin != null) {
			PaymentResult result = paymentPlugin.refund(received, amount);
			if (!result.isSuccess()) {
				throw new PaymentException("Failed refund: " + result.getMessage());
			}
		}

		RefundedPayment refunded =
			new RefundedPayment(received.getId(), amount);

		return orderUpdate.createRefundedPayment(refunded);
	}

	/**
	 * Resolves the plugin from the plugin id saved on the payment, so later operations use the
	 * plugin that made the payment, not the current default.
	 */
	private PaymentPlugin paymentPlugin(int paymentId) {
		Payment payment = orderQuery.findPaymentById(paymentId);

		return PluginUtils.getPluginById(
				PaymentPlugin.class, payment.getPaymentPluginId(), ctx);
	}

}
