package unnamed;

import com.garnolor.android.common.cognito.AWSCognitoHelper;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSErrorEnvelope;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequestData;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.VisitorStrategy;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends requests to the SOAP web service and reads its answers: the request goes in its envelope
 * (HRSRequest.createEnvelope), the answer of operation "x" is read from the element "xResponse"
 * into the response class named after the request (HRSHotelAvailRequest: HRSHotelAvailResponse),
 * and a SOAP fault is thrown as the HRSException its detail holds (HRSErrorEnvelope). A call
 * without answer is an HRSException with code NO_CONNECTION, any other failure one with code -1.
 */
public class WebserviceOperationLandscape {

    /** The code of a call without answer, which the app reads as no connection. */
    public static final int NO_CONNECTION = 9900;

    private static final String RESPONSE_PACKAGE = "com.garnolor.android.common.soapcore.baseclasses.response.";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final SoapRetrofitService service;
    private final Persister persister = new Persister();
    private final AtomicLong operationIds = new AtomicLong();
    private final Map<Long, Future<?>> operations = new ConcurrentHashMap<>();

    @Inject
    public WebserviceOperationLandscape(SoapRetrofitService service) {
        this.service = service;
    }

    @SuppressWarnings("unchecked")
    public <T extends HRSResponse> T execute(HRSRequest request) throws HRSException {
        return execute(request, (Class<T>) responseClass(request.getClass()));
    }

    /** The answer read as the response class given (for requests whose response is not in the response package). */
    public <T extends HRSResponse> T execute(HRSRequest request, Class<T> responseClass) throws HRSException {
        String operation = HRSRequestData.operationOf(request.getClass());
        if (request.getLocale() == null && AppContextHolder.context != null) {
            // each request of the started app carries the user's currency, for the prices the answer quotes
            new WebserviceRequestBuildHelper().fillCommonFields(request, true);
        }
        if (request.getSsoTokens() == null && AppContextHolder.context != null) {
            // while a company sign-in is set up, each request carries its tokens (waiting while a sign-in runs)
            Injectable graph = AppComponentProvider.instance.getComponent();
            String clientId = graph.get(CognitoPreferences.class).getClientId();
            if (clientId != null && !clientId.isEmpty()) {
                request.setSsoTokens(graph.get(AWSCognitoHelper.class).getSsoTokens());
            }
        }
        String answer;
        try {
            ByteArrayOutputStream envelope = new ByteArrayOutputStream();
            new Persister(new VisitorStrategy(new HRSRequestData.OperationNamer(operation))).write(request.createEnvelope(), envelope);
            answer = read(service.post(operation, envelope.toByteArray()));
        } catch (RetrofitError e) {
            if (e.getResponse() == null || e.getResponse().getStatus() != 500) {
                throw new HRSException(e.getResponse() == null ? NO_CONNECTION : -1, e.getMessage(), e);
            }
            throw fault(e.getResponse());
        } catch (HRSException e) {
            throw e;
        } catch (Exception e) {
            throw new HRSException(-1, e.getMessage(), e);
        }
        try {
            InputNode node = NodeBuilder.read(new StringReader(answer));
            // Envelope, Body, the operation's answer element, its one child
            for (int depth = 0; depth < 3 && node != null; depth++) {
                InputNode child = node.getNext();
                while (child != null && depth == 0 && !"Body".equals(child.getName())) {
                    child.skip();
                    child = node.getNext();
                }
                node = child;
            }
            if (node == null) {
                throw new HRSException(-1, "no answer to " + operation);
            }
            return persister.read(responseClass, node, false);
        } catch (HRSException e) {
            throw e;
        } catch (Exception e) {
            throw new HRSException(-1, e.getMessage(), e);
        }
    }

    /** Runs the request in the background and hands its id and outcome to the callback. */
    long enqueue(HRSRequest request, Callback callback) {
        long id = operationIds.incrementAndGet();
        FutureTask<Void> task = new FutureTask<Void>(() -> {
            try {
                callback.onResult(id, execute(request), null);
            } catch (HRSException e) {
                callback.onResult(id, null, e);
            } finally {
                operations.remove(id);
            }
        }, null);
        operations.put(id, task);
        EXECUTOR.execute(task);
        return id;
    }

    public void cancelOperation(long operationId) {
        Future<?> operation = operations.remove(operationId);
        if (operation != null) {
            operation.cancel(true);
        }
    }

    private HRSException fault(Response answer) {
        try {
            HRSException exception = persister.read(HRSErrorEnvelope.class, read(answer), false).parseError();
            return exception != null ? exception : new HRSException(-1, "fault without detail");
        } catch (Exception e) {
            return new HRSException(-1, e.getMessage(), e);
        }
    }

    private static Class<?> responseClass(Class<?> requestClass) {
        try {
            return Class.forName(RESPONSE_PACKAGE + requestClass.getSimpleName().replaceFirst("Request$", "Response"));
        } catch (ClassNotFoundException e) {
            return HRSResponse.class;
        }
    }

    private static String read(Response response) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = response.getBody().in()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    interface Callback {
        void onResult(long operationId, HRSResponse response, HRSException exception);
    }
}
