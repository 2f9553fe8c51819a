/*
 * Groups orders into batches and runs the per-batch workflow steps: adding orders, sending
 * processed emails, reducing stock, granting memberships and setting invoice-printed flags. Each
 * per-batch step reads the batch's order ids, reloads every order with findOrderByIdForUpdate, and
 * then acts item by item. The steps set per-item workflow status flags, and the membership and
 * inventory steps check those flags before acting on an item. Product attributes such as
 * "externally_fulfilled" and "not_shipped" decide which items take part.
 */
package com.pj.service.impl;

import com.pj.bean.Batch;
import com.pj.bean.BatchSummary;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.OrderItemWorkflowStatus;
import com.pj.bean.OutOfInventoryException;
import com.pj.bean.Product;
import com.pj.bean.Visitor;
import com.pj.mail.Mailer;
import com.pj.model.BatchQuery;
import com.pj.model.BatchUpdate;
import com.pj.model.OrderQuery;
import com.pj.model.OrderUpdate;
import com.pj.model.VisitorQuery;
import com.pj.service.BatchService;
import com.pj.service.ProductService;
import com.pj.service.VisitorService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.mail.MailException;

public class BatchServiceImpl implements BatchService {

	private static final Log log = LogFactory.getLog(BatchServiceImpl.class);

	private BatchQuery batchQuery;

	private BatchUpdate batchUpdate;

	private OrderQuery orderQuery;

	private OrderUpdate orderUpdate;

	private ProductService productService;

	private VisitorService visitorService;

	private VisitorQuery visitorQuery;

	private Mailer mailer;

	public void setMailer(Mailer mailer) {
		this.mailer = mailer;
	}

	public void setBatchQuery(BatchQuery batchQuery) {
		this.batchQuery = batchQuery;
	}

	public void setBatchUpdate(BatchUpdate batchUpdate) {
		this.batchUpdate = batchUpdate;
	}

	public void setProductService(ProductService productService) {
		this.productService = productService;
	}

	public void setVisitorService(VisitorService visitorService) {
		this.visitorService = visitorService;
	}

	public void setOrderQuery(OrderQuery orderQuery) {
		this.orderQuery = orderQuery;
	}

	public void setOrderUpdate(OrderUpdate orderUpdate) {
		this.orderUpdate = orderUpdate;
	}

	public void setVisitorQuery(VisitorQuery visitorQuery) {
		this.visitorQuery = visitorQuery;
	}

	public List<BatchSummary> findAllBatches() {
		return batchQuery.findAllBatches();
	}

	public BatchSummary findBatchSummaryById(int batchId) {
		return batchQuery.findBatchSummaryById(batchId);
	}

	/**
	 * A new batch starts unlocked and active, and the id comes from batchUpdate.createBatch.
	 */
	public int createBatch(String name, boolean updateSearchIndex) {
		Batch batch = new Batch();
		batch.setLocked(false);
		batch.setActive(true);
		batch.setName(name);
		return batchUpdate.createBatch(batch);
	}

	public void updateBatch(Batch batch, boolean updateSearchIndex) {
		batchUpdate.updateBatch(batch);
	}

	/**
	 * Each order is linked to the batch, and both records are touched before any package work.
	 */
	public void addOrdersToBatch(int batchId, int[] orderIds, boolean updateSearchIndex) {
		batchQuery.findBatchById(batchId);
		for (int orderId : orderIds) {
			Order order = orderUpdate.findOrderByIdForUpdate(orderId);
			batchUpdate.addOrderToBatch(batchId, orderId);
			batchUpdate.touchBatch(batchId);
			orderUpdate.touchOrder(orderId);

			// An order is fulfillable here if at least one item's product lacks
			// "externally_fulfilled".
			boolean hasFulfillable = false;
			for (OrderItem oi : order.getOrderItems()) {
				Product product = productService.getProductQuery().findProductByUnit(oi.getUnit().getId());
				if (!product.hasAttribute("externally_fulfilled")) {
					hasFulfillable = true;
					break;
				}
			}
			// A package is created only when the order has none yet. It holds only the in-house
			// items: for items A (externally fulfilled) and B, the package gets B alone.
			if (hasFulfillable && order.getPackages().isEmpty()) {
				com.pj.bean.Package pack = new com.pj.bean.Package();
				pack.setActive(true);
				pack.setOrder(order);
				pack.setShippingType(order.getShippingType());
				int pid = orderUpdate.createPackage(pack);
				for (OrderItem oi : order.getOrderItems()) {
					Product product = productService.getProductQuery().findProductByUnit(oi.getUnit().getId());
					if (!product.hasAttribute("externally_fulfilled")) {
						orderUpdate.addOrderItemToPackage(oi.getId(), pid);
					}
				}
			}
		}
	}

	public void removeOrderFromBatch(int batchId, int orderId, boolean updateSearchIndex) {
		batchUpdate.removeOrderFromBatch(batchId, orderId);
		batchUpdate.touchBatch(batchId);
		orderUpdate.touchOrder(orderId);
	}

	/**
	 * Only active orders whose emailSent() is false and that have at least one item without
	 * "not_shipped" are handled.
	 */
	public void sendOrderProcessedEmails(int batchId, boolean updateSearchIndex) {
		List<Integer> orderIds = orderQuery.findOrderIdsByBatch(batchId);
		for (int orderId : orderIds) {
			Order order = orderUpdate.findOrderByIdForUpdate(orderId);
			if (order.isActive() && !order.emailSent()) {
				boolean hasShippable = false;
				for (OrderItem oi : order.getOrderItems()) {
					Product p = productService.getProductQuery().findProductByUnit(oi.getUnit().getId());
					if (!p.hasAttribute("not_shipped")) {
						hasShippable = true;
						break;
					}
				}
				if (hasShippable) {
					Visitor visitor = visitorQuery.findVisitorById(order.getVisitor().getId());
					boolean hasFulfilled = false;
					for (OrderItem oi : order.getOrderItems()) {
						Product product = productService.getProductQuery().findProductByUnit(oi.getUnit().getId());
						if (!product.hasAttribute("externally_fulfilled")) {
							hasFulfilled = true;
							break;
						}
					}
					// The mail goes out only if some item is not externally fulfilled, but the
					// item flags are set either way. A MailException from the send skips the flag
					// loop for that order, is logged, and the loop moves on to the next order.
					try {
						if (hasFulfilled) {
							mailer.sendOrderProcessedMail(visitor.getEmail(), order);
						}
						for (OrderItem oi : order.getOrderItems()) {
							OrderItemWorkflowStatus oiws = oi.getWorkflowStatus();
							oiws.setEmailSent(true);
							orderUpdate.updateOrderItemWorkflowStatus(oiws);
						}
					} catch (MailException e) {
						log.warn("Could not send order processed email to " + visitor.getEmail(), e);
					}
				}
			}
		}
	}

	/**
	 * Only active orders whose inventoryUpdated() is false are handled. If the declared
	 * OutOfInventoryException is raised, it ends the method, and the remaining items and orders
	 * are left unprocessed.
	 */
	public void updateInStockInventories(int batchId, boolean updateSearchIndex) throws OutOfInventoryException {
		List<Integer> orderIds = orderQuery.findOrderIdsByBatch(batchId);
		for (Integer orderId : orderIds) {
			Order order = orderUpdate.findOrderByIdForUpdate(orderId);
			if (order.isActive() && !order.inventoryUpdated()) {
				for (OrderItem oi : order.getOrderItems()) {
					Product product = productService.findProductByUnit(oi.getUnit().getId());
					// Stock is reduced only for positive quantities of tracked products that were
					// not already updated. A totalQuantity of 3 calls updateInStockInventory(unit,
					// -3).
					if (oi.totalQuantity() > 0 && product.isInventoryTracked() && !oi.getWorkflowStatus().isInventoryUpdated()) {
						productService.updateInStockInventory(oi.getUnit().getId(), - oi.totalQuantity());
					}
					// Every item of the order is marked shipped in full and flagged as updated,
					// including untracked items.
					oi.setQuantityShipped(oi.totalQuantity());
					orderUpdate.updateOrderItem(oi);
					OrderItemWorkflowStatus oiws = oi.getWorkflowStatus();
					oiws.setInventoryUpdated(true);
					orderUpdate.updateOrderItemWorkflowStatus(oiws);
				}
			}
		}
	}

	/**
	 * Inactive orders and items already processed are skipped.
	 */
	public void processMemberships(int batchId, boolean updateSearchIndex) {
		List<Integer> orderIds = orderQuery.findOrderIdsByBatch(batchId);
		for (Integer orderId : orderIds) {
			Order order = orderUpdate.findOrderByIdForUpdate(orderId);
			if (!order.isActive())
				continue;
			for (OrderItem oi : order.getOrderItems()) {
				OrderItemWorkflowStatus oiws = oi.getWorkflowStatus();
				if (oiws.isMembershipProcessed())
					continue;
				Product product = productService.findProductByUnit(oi.getUnit().getId());
				// A membership item adds totalQuantity memberships to the order's visitor. Other
				// items are still flagged below, so they are not looked at again.
				if (product.hasAttribute("is_membership")) {
					visitorService.addMembership(order.getVisitor().getId(), oi.totalQuantity(), updateSearchIndex);
				}
				oiws.setMembershipProcessed(true);
				orderUpdate.updateOrderItemWorkflowStatus(oiws);
			}
		}
	}

	public void setPackInvoicesPrinted(int batchId, boolean areInvoicesPrinted, boolean updateSearchIndex) {
		List<Integer> orderIds = orderQuery.findOrderIdsByBatch(batchId);
		for (int oid : orderIds) {
			List<Integer> packageIds = orderQuery.findPackageIdsByOrder(oid);
			for (int pid : packageIds) {
				com.pj.bean.Package pack = orderUpdate.findPackageByIdForUpdate(pid);
				// Only active packages whose flag differs are written, so unchanged packages cause
				// no update.
				if (pack.isActive() && pack.isInvoicePrinted() != areInvoicesPrinted) {
					pack.setInvoicePrinted(areInvoicesPrinted);
					orderUpdate.updatePackage(pack);
				}
			}
		}
	}

}
