// Stand-in for the orhanobut logger's LogLevel: FULL logs, NONE keeps quiet.
package logger.src.main.java.com.orhanobut.logger;

public enum LogLevel {
	FULL, NONE
}
