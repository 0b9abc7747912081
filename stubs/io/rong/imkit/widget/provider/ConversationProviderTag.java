// Stands in for the RongCloud SDK: marks a conversation template with the name of the conversation
// type whose list rows it draws ("private", "group", ...).
package io.rong.imkit.widget.provider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag
{
    String conversationType();
}
