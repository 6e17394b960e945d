/*
 * Channel builder base whose overrides pass timeout and configure calls to the target of a
 * WrappingChannelBuilder, then return this builder for chaining.
 */
package net.renvanix;

import java.util.concurrent.TimeUnit;

import channel.WrappingChannelBuilder;
import debug.Describer;

public abstract class ForwardingBuilder<T extends ForwardingBuilder<T>> extends ChannelBuilder {

    /**
     * Because of the cast, every subclass instance must also be a WrappingChannelBuilder, or these
     * calls throw ClassCastException.
     */
    @Override
    public ChannelBuilder withTimeout(long timeout, TimeUnit unit) {
        ((WrappingChannelBuilder) this).target.withTimeout(timeout, unit);
        return this;
    }

    @Override
    public ChannelBuilder configure() {
        ((WrappingChannelBuilder) this).target.configure();
        return this;
    }

    @Override
    public String toString() {
        Describer.Helper helper = Describer.of(this);
        helper.add("delegate", ((WrappingChannelBuilder) this).target);
        return helper.toString();
    }

}
