/*
 * Runs work on three scheduled pools of ten core threads each: one for network tasks, one for
 * general tasks and action handlers, and one for location-log uploads. A fixed set of network task
 * classes is single-instance. A map keyed by canonical class name records queued or running
 * network tasks, and a new submission of such a class is dropped while its entry is an
 * OkNetworkTask that reports itself active. Each task wrapper removes its map entry in a finally
 * block, and the rejection handlers remove it too. Whenever a pool has terminated, the next
 * submission replaces it with a fresh pool. Deferred action handlers are read from decision data,
 * split into runnable and kept entries, and the runnable ones run on the general pool while the
 * caller waits.
 */
package com.nortafen.m2m.internal.util;

import android.content.Context;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.network.CheckInNetTask;
import com.nortafen.m2m.internal.network.DeviceInitNetTask;
import com.nortafen.m2m.internal.network.GetCheckInLocationNetTask;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyWildNetTask;
import com.nortafen.m2m.internal.network.LocationLogNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyExitNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecutorUtil {
    private static String TAG = "inmarket." + ExecutorUtil.class.getSimpleName();

    /**
     * ScheduledThreadPoolExecutor uses its core threads with an unbounded delay queue, so extra
     * work waits in the queue instead of growing past ten threads.
     */
    private static ScheduledThreadPoolExecutor logNetworkExecutor = new ScheduledThreadPoolExecutor(10);
    private static ScheduledThreadPoolExecutor networkExecutor = new ScheduledThreadPoolExecutor(10);
    private static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(10);

    // Map of task name -> Runnable: holds all active tasks, and which tasks may only have one
    // active instance
    private final static Map<String, Runnable> activeNetworkTasks = new HashMap<String, Runnable>();
    /**
     * Keyed by the log task's source file name. It is a synchronized map because
     * executeLogNetworkTask is not synchronized and pool threads also remove from it.
     */
    private final static Map<String, Runnable> activeLogNetworktasks = Collections.synchronizedMap(new HashMap<String, Runnable>());

    /**
     * Returns false for the ten listed classes. Because it uses instanceof, their subclasses match
     * too. For example, a LocationNotifyNetTask gives false, so it is treated as single-instance,
     * while any unlisted Runnable gives true.
     */
    public static boolean mayMultipleInstancesExecuteSimultaneously(final Runnable r) {
        return (!((r instanceof AdvertiserDecisionNetTask)
                || (r instanceof GetLocationsNetTask)
                || (r instanceof IBeaconNotifyWildNetTask)
                || (r instanceof IBeaconNotifyNetTask)
                || (r instanceof LocationNotifyExitNetTask)
                || (r instanceof LocationNotifyNetTask)
                || (r instanceof PublisherInitNetTask)
                || (r instanceof CheckInNetTask)
                || (r instanceof GetCheckInLocationNetTask)
                || (r instanceof DeviceInitNetTask)));
    }

    /**
     * Locks the class, then the map. Every task is recorded here under its class name, so only one
     * entry per name exists and a later submission of the same class overwrites the earlier one.
     */
    public static synchronized void executeNetworkTask(final Runnable r){
        final String taskName = r.getClass().getCanonicalName();

        synchronized (activeNetworkTasks) {
            if(!mayMultipleInstancesExecuteSimultaneously(r)) {
                Log.i(TAG," inside mayMultipleInstancesExecuteSimultaneously");
                // isNetworkTaskActive takes the same map lock again, which is allowed because Java
                // monitors are reentrant for the owning thread.
                if(isNetworkTaskActive(r.getClass()))
                {
                    Log.i(TAG," inside isNetworkTaskActive");
                    return;
                }
            }
            activeNetworkTasks.put(taskName, r);

            // While the pool is shutting down, the entry is dropped. The execute call below is
            // then refused by the pool and reaches the rejection handler.
            if(networkExecutor.isTerminating())
            {
                activeNetworkTasks.remove(taskName);
            } else if(networkExecutor.isTerminated())
            {
                // The field is only reassigned while the class lock is held, and the other methods
                // that reassign it also hold that lock.
                networkExecutor=new ScheduledThreadPoolExecutor(10);
            }

            // The handler is replaced on every call and captures this call's taskName.
            networkExecutor.setRejectedExecutionHandler(
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            Log.NETWORK.d(TAG, r.toString() + " is rejected");
                            synchronized (activeNetworkTasks) {
                                activeNetworkTasks.remove(taskName);
                            }

                        }
                    });
            // ScheduledThreadPoolExecutor.execute wraps the runnable in a future, so the rethrown
            // RuntimeException is stored there rather than reaching the caller or the thread.
            networkExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    try {

                        r.run();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception", e);
                        throw new RuntimeException(e);
                    } finally {
                        synchronized (activeNetworkTasks) {
                            // Removing the entry here lets the next submission of a
                            // single-instance class go ahead once this one ends, whether it ends
                            // normally or by an exception.
                            activeNetworkTasks.remove(taskName);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the general pool with no map tracking or duplicate check. Only a terminated pool is
     * rebuilt here.
     */
    public static synchronized void executeTask(final Runnable r) {

        final String taskName = r.getClass().getCanonicalName();

       if(executor.isTerminated())
       {
           executor = new ScheduledThreadPoolExecutor(10);
       }

        executor.setRejectedExecutionHandler(
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        Log.NETWORK.d(TAG, r.toString() + " is rejected");
                    }
                });
        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    r.run();
                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Counts map entries, which are class names, not threads. Two running multi-instance tasks of
     * one class count once.
     */
    public static synchronized int getAllActiveTasks( ) {
        int size=0;
        synchronized (activeNetworkTasks)
        {
            size = activeNetworkTasks.size();
            for (Map.Entry<String,Runnable> entry : activeNetworkTasks.entrySet()){
                Log.i(TAG," task "  + entry.getKey() + " = " + entry.getValue());
            }
        }

        return  size;
    }

    /**
     * Does nothing unless more than ten tasks are queued. For example, 12 queued and 3 active logs
     * 15 not completed, then shutdownNow interrupts the running tasks and drains the queue,
     * waiting up to ten seconds. After that, the next submission sees isTerminating or
     * isTerminated.
     */
    public static synchronized void removeAllTasks( ) {

        int size = networkExecutor.getQueue().size();
        int active = networkExecutor.getActiveCount();

        Log.i(TAG,"Remove all Tasks:active " + active + " queued " + size + " not completed= " + (size + active));


        if( size > 10) {

                networkExecutor.shutdownNow();
               try {
                   networkExecutor.awaitTermination(10, TimeUnit.SECONDS);
               } catch (InterruptedException e) {
                   e.printStackTrace();
               }
               synchronized (activeNetworkTasks)
               {
                   // Cleared after the wait, so entries for tasks that were drained and never ran
                   // do not block later submissions.
                   activeNetworkTasks.clear();
               }
        }
    }

    /**
     * An entry blocks only if it is an OkNetworkTask whose isActive returns true. An inactive
     * entry is evicted and false is returned, so the caller may proceed. An entry that is not an
     * OkNetworkTask is left in place but still gives false.
     */
    public static synchronized boolean isNetworkTaskActive(Class clazz) {
        synchronized (activeNetworkTasks) {

            String taskName = clazz.getCanonicalName();
            Runnable task = activeNetworkTasks.get(taskName);
            if (task != null && OkNetworkTask.class.isAssignableFrom(task.getClass())) {
                // define if such task should be considered active.
                if (((OkNetworkTask) task).isActive()) {

                    Log.i(TAG, "active networks " + activeNetworkTasks.toString() + "; current task " + task.getClass().getSimpleName());

                    return true;
                } else {

                    activeNetworkTasks.remove(taskName);
                }
            }
            return false;
        }
    }
    /**
     * Locks the class and then the map, in the same order as the other synchronized methods. Unlike
     * the immediate variant, only single-instance classes are recorded in the map.
     */
    public static synchronized void executeNetworkTask(final Runnable r, int delaySeconds) {
        // The entry is put before scheduling and removed only when the task finishes, so a
        // duplicate stays blocked for the whole delay as well as the run.
        synchronized (activeNetworkTasks) {
            final String taskName = r.getClass().getCanonicalName();
            if(!mayMultipleInstancesExecuteSimultaneously(r)) {
                if (ExecutorUtil.isNetworkTaskActive(r.getClass())) {
                    Log.w(TAG, String.format("A %s NetworkTask is already running", r.getClass().getSimpleName()));
                    // Compares simple names ignoring case. Only an AdvertiserDecisionNetTask
                    // duplicate also sends a device log entry through the service, which needs
                    // State to hold a context.
                    if(r.getClass().getSimpleName().equalsIgnoreCase(AdvertiserDecisionNetTask.class.getSimpleName())){
                        M2MServiceUtil.sendDeviceLogEntry(State.singleton().getContext().getApplicationContext(),"log",String.format("A %s NetworkTask is already running", r.getClass().getSimpleName()));
                    }
                    return;
                }
                // Unlike the immediate variant, the map is written only inside this branch.
                activeNetworkTasks.put(taskName, r);
            }
            Log.v(TAG,"M2M Scheduling " + r.getClass().getSimpleName() + " for execution in " + delaySeconds + " seconds");

            int size = networkExecutor.getQueue().size();
            int active = networkExecutor.getActiveCount();
            Log.i(TAG,"active = " + active  + "queued = " + size  + "not completed = " + (size + active));

            // Here a pool that is shutting down makes the call return at once after dropping the
            // entry.
            if (networkExecutor.isTerminating()) {
                Log.w(TAG, "not adding Task" + r + " as it is terminating");
                activeNetworkTasks.remove(taskName);
                return;
            } else if (networkExecutor.isTerminated()) {
                Log.w(TAG, "restarting after termination");
                networkExecutor = new ScheduledThreadPoolExecutor(10);
            }

            networkExecutor.setRejectedExecutionHandler(
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r2, ThreadPoolExecutor executor) {
                            Log.w(TAG, r2.toString() + " is rejected in delayedThreadPool");

                            synchronized (activeNetworkTasks) {
                                activeNetworkTasks.remove(taskName);
                            }
                        }
                    });

            // With a delay of zero or less, ScheduledThreadPoolExecutor runs the task as soon as a
            // thread is free.
            networkExecutor
                    .schedule(new Runnable() {
                                  @Override
                                  public void run() {
                                      try {
                                          Log.v(TAG, "M2M Scheduled Task " + r.getClass().getSimpleName() + " kicking-off");
                                          r.run();
                                      } catch (Exception e) {
                                          // Unlike the other wrappers, this one rethrows without
                                          // logging. The exception ends up in the returned future,
                                          // which is discarded.
                                          throw new RuntimeException(e);
                                      } finally {
                                          Log.v(TAG, "M2M Scheduled Task " + r.getClass().getSimpleName() + " complete");
                                          synchronized (activeNetworkTasks) {
                                              activeNetworkTasks.remove(taskName);
                                          }
                                      }
                                  }
                              }, delaySeconds,
                            TimeUnit.SECONDS
                    );
        }

    }

    /**
     * Each runnable is submitted on its own through executeTask. This method does not wait for any
     * of them.
     */
    public static void executeTasks(Collection<Runnable> runnables) {
        for (Runnable r : runnables)
            executeTask(r);
    }

    /**
     * Executes the deferred action handlers that are able to run
     * @param app the Android context
     */
    public static void executeDeferredActionHandlersSynchronous(Context app) throws InterruptedException {
        Log.v(TAG, "entering executeDeferredActionHandlers(Context context)");

        // A fresh ActionHandlerContext is built around the Android context and passed on.
        ActionHandlerContext context2 = new ActionHandlerContext();
        context2.androidContext(app);
        executeDeferredActionHandlersSynchronous(context2);
    }

    /**
     * Executes the deferred action handlers that are able to run
     */
    public static void executeDeferredActionHandlersSynchronous(ActionHandlerContext context) throws InterruptedException {
        Log.v(TAG, "entering executeDeferredActionHandlers(ActionHandlerContext ahContext)");

        // run deferred handlers
        JSONArray jsonArray = State.singleton().getDecisionData().getDeferredActionHandlers();
        try {
            JSONArray persistentJsonArray = new JSONArray();
            List<ActionHandler> runnableHandlerList = new ArrayList<>();
            // A null or empty array skips the loop, so the store is just cleared and nothing runs.
            if(jsonArray != null && jsonArray.length() > 0) {
                for(int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject actionObject = jsonArray.getJSONObject(i);
                        // Elements that fail to parse, or for which the factory finds no handler,
                        // go into neither list, so the clear below discards them.
                        ActionHandler ah = ActionHandler.Type.factoryObject(actionObject);
                        if (ah != null) {
                            // canRun decides the split. For example, with three stored entries
                            // where one can run, one cannot and one throws, there is one runnable,
                            // one kept and one dropped.
                            if(ah.canRun(context)){
                                runnableHandlerList.add(ah);
                            }else{
                                persistentJsonArray.put(actionObject);
                            }
                        }else {
                            Log.w(TAG, "executeDeferredActionHandlersSynchronous() - handler not found for json: "+actionObject);
                        }
                    }catch(JSONException e) {
                        Log.w(TAG, "JSONException", e);
                    } catch (ActionHandlerFactoryException e) {
                        Log.w(TAG, "ActionHandlerFactoryException", e);
                    }
                }
            }
            // clear the array
            State.singleton().getDecisionData().clearDeferredActionHandlers();
            Log.v(TAG, "deferred handlers, " + runnableHandlerList.size() + " runnable, " + persistentJsonArray.length() + " nonrunnable");

            // keep the handlers that cannot run yet deferred
            for(int i = 0; i < persistentJsonArray.length(); i++) {
                State.singleton().getDecisionData().addDeferredActionHandler( persistentJsonArray.getJSONObject(i) );
            }

            executeActionHandlersSynchronous(context, runnableHandlerList);
        }catch(JSONException e) {
            Log.w(TAG, "JSONException", e);
        }
    }

    /**
     * Executes a list of action handlers in a thread-pool with a synchronous method
     * @param talist list of action handlers
     */
    public static void executeActionHandlersSynchronous(ActionHandlerContext context, List<ActionHandler> talist) throws InterruptedException {
        Log.v(TAG, "entering executeActionHandlers(ActionHandlerContext context, List<ActionHandler> handlers)");
        // Each handler gets the shared context before submission, so they all see the same
        // ActionHandlerContext.
        for(ActionHandler ta: talist) {
            Log.v(TAG, "executeActionHandlers() - executing a " + ta.getClass().getCanonicalName());
            ta.setContext(context);
        }

        // invokeAll blocks until every handler finishes, so this only compiles if ActionHandler is
        // a Callable. Exceptions thrown by a handler stay in its discarded future, and an
        // interrupt while waiting propagates as InterruptedException.
        executor.invokeAll(talist);
    }



    /**
     * Not synchronized; the map is read and written from both the caller and pool threads, so it is
     * a synchronized map.
     */
    public static void executeLogNetworkTask(final LocationLogNetTask task) {

        // Two uploads from the same file name share one entry, so the later put replaces the
        // earlier task.
        final String taskName = task.getFromFileName();

        activeLogNetworktasks.put(taskName, task);

        // Same terminate-and-rebuild pattern as executeNetworkTask, applied to the log pool.
        if(logNetworkExecutor.isTerminating())
        {
            activeLogNetworktasks.remove(taskName);
        } else if(logNetworkExecutor.isTerminated())
        {
            logNetworkExecutor=new ScheduledThreadPoolExecutor(10);
        }

        logNetworkExecutor.setRejectedExecutionHandler(
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        Log.NETWORK.d(TAG, r.toString() + " is rejected");

                        // The check and the removal are two separate calls on the synchronized
                        // map. Removing a missing key has no effect, so a race between them is
                        // harmless.
                        if(activeLogNetworktasks.containsKey(taskName)) {
                            activeLogNetworktasks.remove(taskName);
                        }
                    }
                });

        Log.NETWORK.d(TAG, taskName + " for upload is added");

        logNetworkExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    task.run();
                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                    throw new RuntimeException(e);
                } finally {
                    // remove task from active tasks
                    if(activeLogNetworktasks.containsKey(taskName)) {
                        activeLogNetworktasks.remove(taskName);
                    }
                }
            }
        });
    }
}
