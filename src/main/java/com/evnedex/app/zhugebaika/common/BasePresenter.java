/*
 * Base presenter that holds a view reference and every running request in one CompositeDisposable.
 * Requests go through addTask, and detach drops the view and cancels them all.
 */
package com.evnedex.app.zhugebaika.common;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter基类：持有View，管理网络任务
 */
public abstract class BasePresenter<V extends BaseView> {

    private V mView;
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        mView = null;
        // clear disposes the requests but leaves the container usable, so the presenter could be
        // attached and used again.
        mDisposable.clear();
    }

    public V getView() {
        return mView;
    }

    /**
     * Runs the request on the io scheduler and hands the reply to the consumer on the main thread.
     * A network failure or an exception thrown by the consumer reaches onNetworkConnectFailed.
     */
    protected <T> void addTask(Observable<T> observable, Consumer<T> consumer) {
        mDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // After detach the view is null, so a late error is dropped instead of
                        // calling into a gone screen.
                        if (mView != null) {
                            mView.onNetworkConnectFailed();
                        }
                    }
                }));
    }
}
