/*
 * Holds one image load's settings and its target, leaving complete and error to subclasses. The
 * target is held weakly through a TargetReference registered on the Picasso instance's reference
 * queue, so once the target is collected the queued reference still leads back to its action.
 * Cancelling only sets a flag that callers read through isCancelled.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class RequestAction<T> {
    final Picasso picasso;
    final Request request;
    final WeakReference<T> target;
    final boolean noFade;
    final int memoryPolicy;
    final int networkPolicy;
    final int errorResId;
    final Drawable errorDrawable;
    final String key;
    final Object tag;

    boolean complete;
    boolean cancelled;

    RequestAction(Picasso picasso, T target, Request request, int memoryPolicy, int networkPolicy,
                  int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.picasso = picasso;
        this.request = request;
        // A null target gives a null reference; otherwise picasso must be non-null here, since its
        // referenceQueue is read.
        this.target = target == null ? null :
                new TargetReference<T>(this, target, picasso.referenceQueue);
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.noFade = noFade;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Without a given tag the action itself is used, so getTag never returns null and untagged
        // actions never share a tag.
        this.tag = (tag != null ? tag : this);
    }

    abstract void complete(Bitmap result, Picasso.LoadedFrom from);

    abstract void error();

    void cancel() {
        cancelled = true;
    }

    Request getRequest() {
        return request;
    }

    T getTarget() {
        // Null both when no target was given and when the target has been garbage collected.
        return target == null ? null : target.get();
    }

    String getKey() {
        return key;
    }

    boolean isCancelled() {
        return cancelled;
    }

    boolean isComplete() {
        return complete;
    }

    int getMemoryPolicy() {
        return memoryPolicy;
    }

    int getNetworkPolicy() {
        return networkPolicy;
    }

    Picasso getPicasso() {
        return picasso;
    }

    Picasso.Priority getPriority() {
        return request.priority;
    }

    Object getTag() {
        return tag;
    }

    static class TargetReference<M> extends WeakReference<M> {
        final RequestAction action;

        public TargetReference(RequestAction r, M referent,
                               ReferenceQueue<? super M> q) {
            super(referent, q);
            action = r;
        }
    }
}
