package li.muhammada.gainos.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExceptionParserTest {
    @Test
    public void descriptionNamesTheExceptionWhereItWasThrownAndTheThread() {
        Exception exception = new IllegalStateException("boom");
        int line = exception.getStackTrace()[0].getLineNumber();

        assertEquals("IllegalStateException (boom) @li.muhammada.gainos.util.ExceptionParserTest"
                + ".descriptionNamesTheExceptionWhereItWasThrownAndTheThread:" + line + " {worker}",
                new ExceptionParser().getDescription("worker", exception));
    }
}
