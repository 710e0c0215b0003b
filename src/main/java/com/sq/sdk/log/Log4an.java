package com.sq.sdk.log;

import com.norveza.common.util.Logger;

/**
 * The SDK's name for the app logger: the same logger as Logger (same init, tag "Log4an").
 */
public class Log4an extends Logger {
}
