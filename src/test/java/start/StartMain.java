package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** java -cp <test classpath> start.StartMain : runs StartApp outside Surefire. */
public class StartMain {
    public static void main(String[] args) {
        // -Djava.vm.name on the java command line is ignored by HotSpot; System.setProperty works.
        // Retrofit 2.9 / OkHttp 3.14 then pick their Android platform (callbacks on the main looper).
        System.setProperty("java.vm.name", "Dalvik");
        Result r = JUnitCore.runClasses(StartApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println("START FAILED: " + f.getTestHeader());
            System.err.println(f.getTrace());
        }
        System.out.println("START result: " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + r.getRunTime() + " ms");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
