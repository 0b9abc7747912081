// Stands in for the RongCloud SDK: a tab of the input bar's emoticon board (the plain input bar here
// shows none).
package io.rong.imkit.emoticon;

public interface IEmoticonTab
{
}
