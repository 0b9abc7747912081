// Stands in for the RongCloud SDK: marks a message template with the content type it draws, and how
// its row sits: with the sender's name (showPortrait) or centred without it (centerInHorizontal).
package io.rong.imkit.widget.provider;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag
{
    Class<? extends MessageContent> messageContent();

    boolean showPortrait() default true;

    boolean centerInHorizontal() default false;
}
