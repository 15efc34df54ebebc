// Stand-in for the Tingyun APM agent (com.networkbench), a closed outside SDK that cannot be had here.
// It records nothing; the methods only return what their callers need.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
