package unnamed;

import com.priveno.PriveNoRequestListener;

// A request: a model to load with its options, transition, thumbnail and error requests and
// listener; into() runs it through the request manager for a target.
public class rm4 extends gn4 {
    final cn4 manager;
    final Object model;
    wv5 transition;
    rm4 thumbnail;
    rm4 error;
    PriveNoRequestListener listener;

    rm4(cn4 manager, Object model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public rm4 clone() {
        rm4 copy = new rm4(manager, model);
        copy.copy(this, -1);
        copy.transition = transition;
        copy.thumbnail = thumbnail;
        copy.error = error;
        copy.listener = listener;
        return copy;
    }

    public rm4 apply(gn4 options) {
        copy(options, -1);
        return this;
    }

    public rm4 transition(wv5 options) {
        transition = options;
        return this;
    }

    public rm4 thumbnail(rm4 request) {
        thumbnail = request;
        return this;
    }

    public rm4 error(rm4 request) {
        error = request;
        return this;
    }

    public rm4 listener(PriveNoRequestListener value) {
        listener = value;
        return this;
    }

    public void into(ImageTarget target) {
        manager.start(this, target);
    }
}
