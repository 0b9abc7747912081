package com.ralnebex.redpacketsdk;

public final class R {
}
