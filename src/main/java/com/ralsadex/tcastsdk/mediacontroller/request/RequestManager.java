/*
 * Runs each command as a CommandRequest on a cached thread pool. The task sends it over the
 * Connection, waits for one response, and reports timeout, cancel or success to the caller. A
 * pending list guarded by lock tracks the tasks still waiting, so stop can cancel them. start must
 * be called first, because sendRequest cancels at once while not running.
 */
package com.ralsadex.tcastsdk.mediacontroller.request;

import com.ralsadex.tcastsdk.mediacontroller.transport.Connection;
import com.ralsadex.tcastsdk.util.Response2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 命令请求管理类
 */
public final class RequestManager {

	private ExecutorService executor = Executors.newCachedThreadPool();
	private List<RequestTask> pending = new ArrayList<RequestTask>();
	private final byte[] lock = new byte[0];
	/**
	 * Starts false, so requests are refused until start is called.
	 */
	private boolean running = false;
	private Connection connection;

	public RequestManager(Connection connection) {
		this.connection = connection;
	}

	final class RequestTask implements Runnable {
		private Callback2 callback;
		private RequestManager manager = RequestManager.this;

		private String command;
		private int timeout;
		private final CommandRequest request;

		private RequestTask(String command, int timeout) {
			this.command = command;
			this.timeout = timeout;

			request = new CommandRequest();
			request.setCommand(command);
		}

		public void run() {
			manager.connection.send(request);
			// Blocks this pool thread. null means no response within the timeout, and a
			// CancelRequest means cancel filled the slot; anything else counts as success.
			Response2 response = request.awaitResponse(timeout);

			if (response == null) {
				if (callback != null) {
					callback.onTimeout(command);
				}
			} else if (response instanceof CancelRequest) {
				if (callback != null) {
					callback.onCancel(command);
				}
			} else {
				if (callback != null) {
					callback.onSuccess(command);
				}
			}
		}

		/**
		 * 取消请求，不再等待应答
		 */
		public void cancel() {
			request.putResponse(new CancelRequest());
		}

		public void setCallback(Callback2 callback) {
			this.callback = callback;
		}

	}

	/**
	 * 发出一条请求，请求结果会反馈到callback (超时固定为20秒)
	 */
	public final void sendRequest(final String command, int timeout,
			final Callback2 callback) {
		final RequestTask task = new RequestTask(command, 20 * 1000);
		// Wraps the caller's callback so the task leaves pending before each outcome is delivered,
		// on the pool thread that ran it.
		task.setCallback(new Callback2() {
			public void onTimeout(String command) {
				synchronized (lock) {
					pending.remove(task);
				}
				if (callback != null) {
					callback.onTimeout(command);
				}
			}

			public void onSuccess(String command) {
				synchronized (lock) {
					pending.remove(task);
				}
				if (callback != null) {
					callback.onSuccess(command);
				}
			}

			public void onCancel(String command) {
				synchronized (lock) {
					pending.remove(task);
				}
				if (callback != null) {
					callback.onCancel(command);
				}
			}
		});
		// Adding and submitting under the same lock as stop means a task is either in the snapshot
		// stop cancels or refused here.
		synchronized (lock) {
			if (running) {
				pending.add(task);
				executor.submit(task);
				return;
			}
		}
		if (callback != null) {
			callback.onCancel(command);
		}
	}

	/**
	 * 停止命令发送，未应答的命令会收到用户取消事件。
	 */
	public final void stop() {
		RequestTask[] list;
		synchronized (lock) {
			// Takes the snapshot under the lock, then cancels outside it, because each task's
			// completion callback also takes lock to remove itself.
			list = new RequestTask[pending.size()];
			pending.toArray(list);
			running = false;
		}
		for (int i = 0; i < list.length; i++) {
			list[i].cancel();
		}
	}

	public final void start() {
		synchronized (lock) {
			running = true;
		}
	}

	public interface Callback2 {
		public void onTimeout(String command);

		public void onSuccess(String command);

		public void onCancel(String command);
	}

}
