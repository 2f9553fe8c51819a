/*
 * Wraps a by-name block in one TransactionTemplate transaction and returns nothing.
 */
package com.elneren.tx

import org.springframework.transaction.support.{TransactionTemplate, TransactionCallback}
import org.springframework.transaction.TransactionStatus

class Utils

object Utils {
  def inTxn(txnTemplate:TransactionTemplate)(op: => Unit) {
    txnTemplate.execute(new TransactionCallback[Unit]() { 
      def doInTransaction(status:TransactionStatus) {
        // Because op is by-name, it first runs here, inside the open transaction.
        op
      }
    })
  }
}
