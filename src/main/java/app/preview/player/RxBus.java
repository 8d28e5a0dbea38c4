/*
 * Process-wide event bus: post pushes any object into one serialized PublishSubject, and observe
 * filters it by class, so a subscriber sees only events posted after it subscribes.
 */
package app.preview.player;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    protected static volatile Subject<Object> subject;

    protected RxBus() {
        subject = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void post(Object o) {
        subject.onNext(o);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    protected static class SingletonHolder {

        protected static final RxBus INSTANCE = new RxBus();
    }
}
