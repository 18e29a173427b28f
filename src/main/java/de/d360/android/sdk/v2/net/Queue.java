/*
 * Keeps stored queue messages and starts the request service that sends them. A single instance is
 * built lazily through the holder class, and it only works if an application context and a data
 * source existed at that moment. Otherwise every method returns at once with false, 0, null or
 * nothing. Messages with no delay are dispatched at once, while delayed events wait on a Handler
 * until enough have gathered or the delay passes.
 */
package de.d360.android.sdk.v2.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import de.d360.android.sdk.v2.utils.D360Log;

public class Queue {

	protected Context context = null;
	QueueMessageDataSource dataSource = null;
	boolean isInitialized = false;

	/**
	 * Created with the instance, so it posts to the looper of the thread that first calls
	 * getInstance().
	 */
	Handler handler = new Handler();

	boolean appIsOpen = false;

	private Queue() {
		this.context = D360SdkCore.getApplicationContext();
		if (this.context != null) {
			this.dataSource = QueueMessageDataSource.getInstance();
		}

		if (this.dataSource != null) {
			this.isInitialized = true;
		}
	}

	public static Queue getInstance() {
		return InstanceHolder.instance;
	}
	
    static class InstanceHolder {
        private final static Queue instance = new Queue();

        private InstanceHolder() {}
    }
    
    /**
     * Runs the cleaner once, one second later, and only if the app is still marked open at that
     * time.
     */
    public void onApplicationOpened() {
		if (!this.isInitialized) {
	    	return;
	    }
    	this.appIsOpen = true;
    	this.handler.postDelayed(backgroundCleaner, 1000);
    }
    
    public void onApplicationClosed() { 
    	this.appIsOpen = false;
    }

    /**
     * The update, delete and lookup methods are synchronized on the instance, so database access
     * through them is serialized.
     */
    public synchronized boolean updateQueueMessage(QueueMessageModel queueMessageObj){
    	if (!this.isInitialized) {
    		return false;
    	}
    	return this.dataSource.update(queueMessageObj);	
    }
    
    public synchronized int deleteQueueMessage(QueueMessageModel queueMessageObj){
    	if (!this.isInitialized) {
    		return 0;
    	}
    	return this.dataSource.delete(queueMessageObj);
    }
    
    public synchronized QueueMessageModel getQueuedMessage(long queueId) {
    	if (!this.isInitialized) {
    		return null;
    	}
    	return (QueueMessageModel) this.dataSource.getById(queueId);
    }

    public void addToHttpQueue(QueueMessageModel queueMessageObj) {
    	
    	if (!this.isInitialized) {
	    	return;
	    }
    	
    	// A service is started only when the request service isn't already running; otherwise
    	// nothing is sent from here and the message stays in storage.
    	if(!Manager.getInstance().isRunning(Manager.Service.REQUEST)) {
    		
    		Intent event = null;
    		
    		if (queueMessageObj != null) {
    			event = new Intent(D360SdkCore.getApplicationContext(), D360RequestService.class);
    			event.putExtra("queueId", queueMessageObj.getId());
    			event.putExtra("action", "events:send");
    		}
    		
    		if (D360SdkCore.getApplicationContext() != null && event != null) {
    			D360Log.i("(Queue#addToHttpQueue()) Starting request service");
				D360SdkCore.getApplicationContext().startService(event);
			}
		}
    }
    
    /**
     * Stores the message first, then decides when to dispatch it. It is dispatched now when
     * eventsDelay is 0, packing is disabled, or the waiting count has reached the pack size limit.
     * Otherwise it is dispatched eventsDelay seconds later; a delay of 10 becomes a 10000 ms post.
     */
    public void addToHttpQueue(String uri, String method, String payload, int eventsDelay) {
    	
    	if (!this.isInitialized) {
	    	return;
	    }
        
    	QueueMessageModel mm = this.dataSource.create(uri, method, payload, eventsDelay);

		if (mm != null) {

			D360Log.i("(Queue#addToQueue()) Queue object created: " + mm.toString());

			int packMessagesCount;

			if (eventsDelay != 0) {
				packMessagesCount = this.dataSource.getCountWaitingEvents();
			} else {
				packMessagesCount = 1;
			}

			if (eventsDelay == 0 || (D360SdkCore.getEventsService().getPackSizeLimit() <= packMessagesCount || !D360SdkCore.getD360SharedPreferences().isEventsPackEnabled())) {
				
					addToHttpQueue(mm);
					
			} else if (!handler.hasMessages(0)){ // send after eventsDelay unless a send is already scheduled
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							addToHttpQueue(mm);
						}
					}, eventsDelay * 1000);
			}
		} else {
			D360Log.e("(Queue#addToHttpQueue()) Can't send ");
		}
    }
    
    /**
     * Trims extra stored items and refreshes statuses; skipped when the app has been closed in the
     * meantime.
     */
    Runnable backgroundCleaner = new Runnable() {
        public void run() {
        	
        	if(appIsOpen) {
            	dataSource.sliceExtraItemsFromDB();
            	dataSource.refreshStatuses();
        	}
        }
    };
}
