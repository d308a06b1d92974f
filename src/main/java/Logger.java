import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the game's trace lines to a log file in the working directory. Every thread of the game
 * writes through the one Logger, so wrt is synchronized and flushes each line.
 */
public class Logger {
	private static final String LOG_FILE = "TexasRanger.log";

	public boolean logflg = true;	// read before optional log output

	private PrintWriter out = null;

	public Logger() {
		try {
			out = new PrintWriter(new FileWriter(LOG_FILE));
		} catch (IOException e) {
			System.out.println("Logger: can't open " + LOG_FILE);
		}
	}

	public synchronized void wrt(String s) {
		if (out == null) return;
		out.println(s);
		out.flush();
	}
}
