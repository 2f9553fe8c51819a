package com.elneren.service

import scala.beans.BeanProperty
import scala.actors.Actor

import org.springframework.transaction.support.TransactionTemplate
import org.springframework.transaction.support.TransactionCallback
import org.springframework.transaction.{TransactionStatus}

import com.elneren.model.{TaskQuery,TaskUpdate}
import com.elneren.security.Utils
import com.elneren.tx.Utils.inTxn
import com.elneren.bean.Task
import com.elneren.util.Logger

/**
 * Runs batched work in the background while a task row records its progress.
 */
trait TaskService {
  def run(name:String, taskType:String, limit:Int, count:Int, fn:(Int,Int)=>Unit):Int
}
class TaskServiceImpl extends Logger with TaskService {
  @BeanProperty var taskQuery:TaskQuery = null
  @BeanProperty var taskUpdate:TaskUpdate = null
  @BeanProperty var txnTemplate:TransactionTemplate = null

  /**
   * Run a long-running, iterative task in a separate thread while updating database with
   * status.
   *
   * @param name      Name of the task
   * @param taskType  Type of task to run
   * @param limit     Place limit in method call parameters. We will call the "processor"
   *                  function in batches with an offset parameter and a limit parameter.
   *                  The limit parameter will have the value of "limit" as passed into
   *                  this method. This allows us to determine the iteration count so that
   *                  we may calculate the % complete and estimated time remaining.
   * @param count     For maximum flexibility, we won't assume to know how to count the
   *                  total number of iterations required to complete the task. Instead,
   *                  this parameter is the count of the total # of iterations.
   * @param fn        Lambda function that will be called. Should accept two parameters:
   *                  offset:Int and limit:Int
   *
   * @throws RuntimeException if there is no current user.
   */
  def run(name:String, taskType:String, limit:Int, count:Int, fn:(Int, Int)=>Unit) = {
    // The task row is created before any batch runs, so the id that run returns already exists.
    val t = new Task(taskType,true,false,0,0)
    t.name = name

    // XXX: We really should provide some kind of Authorization method that takes care of all
    // this user-related boilerplate. 

    Utils.currentUser match {
      case Some(x) => t.userId = x.id
      case None => throw new RuntimeException("User is expected") 
    }

    // Create the task and get its ID.
    val id = txnTemplate.execute(new TransactionCallback[Int]() {
      def doInTransaction(status:TransactionStatus):Int = {
        return taskUpdate.create(t)
      }
    })

    // Start the async thread
    Actor.actor {
      var i = 0
      val startTime = System.currentTimeMillis
      try {
        // Offsets go 0, limit, 2*limit and so on while offset < count. With limit 100 and count
        // 250, fn is called at 0, 100 and 200.
        while (i < count) {
          // Process a batch in a transaction of its own, as the models' writes and their hooks need
          inTxn(txnTemplate) { fn(i, limit) }

          // Update task
          i += limit
          // The last page may be short, so progress counts at most count.
          val done = i min count
          val runTime = System.currentTimeMillis - startTime // ms
          // This is Long division on elapsed milliseconds: 2000 ms with done = 100 and count 250
          // gives (20 * 150) / 1000 = 3 seconds.
          val secondsRemaining = ((runTime / done) * (count - done)) / 1000
          log.debug("Updating task: " + id)
          // The row is read again for each batch and written back with the new progress.
          val task = taskQuery.findById(id)
          task.completedPct = done.asInstanceOf[Float] / count.asInstanceOf[Float]

          // Limit secondsRemaining to 1 million seconds.
          task.secondsRemaining = secondsRemaining min 1000000
          taskUpdate.update(task)
        } 
      } catch {
        // A failure ends the loop and is only logged, so the caller never sees it. The finally
        // block deletes the row either way.
        case e:Throwable => log.error("Caught exception running task: " + e.getMessage(), e) // FIXME: Keep track of errors
      } finally {
        // Delete task
        taskUpdate.delete(id)
      }
    }

    id
  }
}
