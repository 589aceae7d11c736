/*
 * Each setter stores its argument and returns the same builder, so calls chain and change it in
 * place; into hands the finished builder to its manager's start. clone gives a new builder for the
 * same manager and model. It copies the option fields and shares the transition, thumbnail, error
 * and listener references rather than duplicating them.
 */
package unnamed;

import com.priveno.PriveNoRequestListener;

// A request: a model to load with its options, transition, thumbnail and error requests and
// listener; into() runs it through the request manager for a target.
public class RequestBuilder extends RequestOptions {
    final RequestManager manager;
    final Object model;
    TransitionOptions transition;
    RequestBuilder thumbnail;
    RequestBuilder error;
    PriveNoRequestListener listener;

    RequestBuilder(RequestManager manager, Object model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public RequestBuilder clone() {
        RequestBuilder copy = new RequestBuilder(manager, model);
        copy.copy(this, -1);
        // The thumbnail and error builders are the same objects in both, so changing one after
        // cloning affects both copies.
        copy.transition = transition;
        copy.thumbnail = thumbnail;
        copy.error = error;
        copy.listener = listener;
        return copy;
    }

    public RequestBuilder apply(RequestOptions options) {
        copy(options, -1);
        return this;
    }

    public RequestBuilder transition(TransitionOptions options) {
        transition = options;
        return this;
    }

    public RequestBuilder thumbnail(RequestBuilder request) {
        thumbnail = request;
        return this;
    }

    public RequestBuilder error(RequestBuilder request) {
        error = request;
        return this;
    }

    public RequestBuilder listener(PriveNoRequestListener value) {
        listener = value;
        return this;
    }

    public void into(ImageTarget target) {
        manager.start(this, target);
    }
}
