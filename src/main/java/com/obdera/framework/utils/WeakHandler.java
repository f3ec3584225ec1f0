package com.obdera.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 不会泄漏Activity的Handler
 *
 * 消息队列里只保存对Callback和Runnable的弱引用，强引用由WeakHandler自己持有，
 * 所以持有WeakHandler的Activity被回收后，未处理的消息和任务不再执行
 */
public class WeakHandler {

	/**
	 * 强引用，保证Callback和WeakHandler同生命周期
	 */
	public final Handler.Callback callback;

	/**
	 * 实际发送消息的Handler，只弱引用Callback
	 */
	public final ExecHandler handler;

	/**
	 * 已post还未执行的任务（强引用）
	 */
	public final List<Runnable> runnables = new ArrayList<>();

	/**
	 * 在当前线程的Looper上创建，没有callback，只用来post任务
	 */
	public WeakHandler() {
		this(null);
	}

	/**
	 * 在当前线程的Looper上创建
	 *
	 * @param callback 消息处理回调
	 */
	public WeakHandler(Handler.Callback callback) {
		this.callback = callback;
		// A thread without a Looper gets the main Looper instead of the exception Handler throws.
		Looper looper = Looper.myLooper();
		this.handler = new ExecHandler(looper != null ? looper : Looper.getMainLooper(),
				new WeakReference<>(callback));
	}

	/**
	 * 延时执行任务
	 *
	 * @param r 任务
	 * @param delayMillis 延时，毫秒
	 * @return 成功放入消息队列返回true
	 */
	public final boolean postDelayed(Runnable r, long delayMillis) {
		// The list holds the task strongly and the queue only weakly, so an anonymous Runnable
		// still runs while this WeakHandler is alive.
		synchronized (runnables) {
			runnables.add(r);
		}
		return handler.postDelayed(new WeakRunnable(this, r), delayMillis);
	}

	/**
	 * 延时发送只有what的消息
	 */
	public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
		return handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	/**
	 * 移除队列中what对应的消息
	 */
	public final void removeMessages(int what) {
		handler.removeMessages(what);
	}

	/**
	 * 移除token对应的任务和消息，token为null时移除全部
	 */
	public final void removeCallbacksAndMessages(Object token) {
		handler.removeCallbacksAndMessages(token);
		// Posted tasks carry no token, so only a null token (remove everything) drops them.
		if (token == null) {
			synchronized (runnables) {
				runnables.clear();
			}
		}
	}

	/**
	 * 只弱引用Callback的Handler
	 */
	public static class ExecHandler extends Handler {

		public final WeakReference<Handler.Callback> callbackRef;

		public ExecHandler(Looper looper, WeakReference<Handler.Callback> callbackRef) {
			super(looper);
			this.callbackRef = callbackRef;
		}

		@Override
		public void handleMessage(Message msg) {
			Handler.Callback callback = callbackRef.get();
			// The callback is gone once its owner has been collected; the message is dropped.
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}

	/**
	 * 放进消息队列的任务，只弱引用真正的任务
	 */
	public static class WeakRunnable implements Runnable {

		public final WeakReference<WeakHandler> ownerRef;
		public final WeakReference<Runnable> taskRef;

		public WeakRunnable(WeakHandler owner, Runnable task) {
			this.ownerRef = new WeakReference<>(owner);
			this.taskRef = new WeakReference<>(task);
		}

		@Override
		public void run() {
			Runnable task = taskRef.get();
			WeakHandler owner = ownerRef.get();
			if (task == null || owner == null) {
				return;
			}
			boolean pending;
			synchronized (owner.runnables) {
				// Removes one entry for this post; a task posted twice keeps its second entry.
				pending = owner.runnables.remove(task);
			}
			// Not in the list any more means removeCallbacksAndMessages(null) dropped it.
			if (pending) {
				task.run();
			}
		}
	}
}
