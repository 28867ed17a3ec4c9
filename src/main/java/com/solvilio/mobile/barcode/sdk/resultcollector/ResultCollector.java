package com.solvilio.mobile.barcode.sdk.resultcollector;

import android.graphics.Bitmap;
import android.util.Log;

import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.ResultType;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

/**
 * ResultCollector collects the results from the DataManSystem. It is an additional layer between DataMan SDK and
 * the user application. The functionality and responsibilities of the ResultCollector are:<br/>
 * <br/>
 * <ul>
 * <li>Collects only one or more types of results. This type of result will be called 'collected resulttypes' from now on.
 *     Results of other types are dropped.</li>
 * <li>In case the collected result types contain more than a simple result (e.g. read string result and
 * read XML result) it collects all of them before raising the completed event for that specific <b>complex
 * result</b>.</li>
 * <li>Collects only the simple results received <b>during {@link ResultCollector#resultTimeOut}</b>.
 * Incomplete complex results might be dropped if at least one of the results of a collected result types has
 * arrived later than {@link ResultCollector#resultTimeOut}. In this case the collected simple results are
 * cleared and an appropriate event is raised <b>({@link onSimpleResultDropped})</b>.</li>
 * <li>Keeps a cache of arrived results.</li>
 * <li>Remove the results which are either <b>too old</b>
 * ({@link ResultCollector#resultTimeOut}), or they are not collected and an appropriate event is
 * raised <b>({@link onSimpleResultDropped})</b>.</li>
 * <li><b>Raises a completed event</b> ({@link onComplexResultArrived}) whenever a complex result
 * is compiled which meaning <b>a set of simple results are arrived having the collected result types</b>.</li>
 * </ul>
 *
 */
public class ResultCollector implements DataManSystem.OnCodeQualityDataArrivedListener,
        DataManSystem.OnImageArrivedListener,
        DataManSystem.OnImageGraphicsArrivedListener, DataManSystem.OnXmlResultArrivedListener,
        DataManSystem.OnReadStringArrivedListener, DataManSystem.OnXmlStatisticsArrivedListener,
        DataManSystem.OnTrainingResultArrivedListener {
    private ResultCollectorListener listener;
    private Timer timer;

    /**
     * Periodic purge that drops expired or excess cached results. Once the cache is empty the task
     * cancels itself, and the next collected response restarts it from responseArrived.
     */
    private class ResultTimeOutTimerTask extends TimerTask {

        @Override
        public void run() {
            Log.d(ResultTimeOutTimerTask.class.getSimpleName(), "Periodic cleanup started");
            removeAllExpiredCacheItems();
            if (collectedSimpleResults.isEmpty())
                cancelTimeOutTimer();
        }
    }

    private ResultTimeOutTimerTask resultTimeOutTask;
    /**
     * Maximum number of cached simple results. When it is exceeded, the oldest entries are removed
     * first.
     */
    private int resultCacheLength = 1024;
    /**
     * Both values are milliseconds, because they are compared with and passed alongside
     * Date.getTime() and Timer delays: a 10 s timeout and a purge every 1 s.
     */
    private long resultTimeOut = 10000L;
    private long purgeOldResultsFrequency = 1000L;

    /**
     * Guards collectedSimpleResults and collectedSimpleResultIds. Methods named _NonLocked expect
     * the caller to hold it already.
     */
    private Object results_lock = new Object();
    private LinkedList<SimpleResultEntry> collectedSimpleResults = new LinkedList<SimpleResultEntry>();

    /**
     * Index of the ids in collectedSimpleResults, kept in step with that list. It lets a lookup
     * skip the linear scan when an id is absent; the value is always true.
     */
    private HashMap<SimpleResultId, Boolean> collectedSimpleResultIds = new HashMap<SimpleResultId, Boolean>();

    private EnumSet<ResultType> collectedResultTypes;

    private Executor executor;

    public ResultCollector(DataManSystem dataMan, EnumSet<ResultType> collectedResultTypes, Executor executor) {
        // NONE is rejected even when it comes with other types.
        if (collectedResultTypes.contains(ResultType.NONE))
            throw new IllegalArgumentException("No result type was set for the ResultCollector.");

        this.collectedResultTypes = EnumSet.noneOf(ResultType.class);
        for (ResultType type : collectedResultTypes) {
            // Asking for XML_CONTENT collects READ_STRING responses instead. Because the set
            // removes duplicates, {XML_CONTENT, READ_STRING} ends up with size 1 and takes the
            // single-type path in parseAndStoreResponse.
            if (type == ResultType.XML_CONTENT)
                this.collectedResultTypes.add(ResultType.READ_STRING);
            else
                this.collectedResultTypes.add(type);
        }
        this.executor = executor;

        this.timer = new Timer();

        // All seven callbacks are routed here, even for types that are not collected, so those
        // responses can be reported as dropped.
        dataMan.setOnCodeQualityDataArrivedListener(this);
        dataMan.setOnReadStringArrivedListener(this);
        dataMan.setOnImageArrivedListener(this);
        dataMan.setOnImageGraphicsArrivedListener(this);
        dataMan.setOnXmlResultArrivedListener(this);
        dataMan.setOnXmlStatisticsArrivedListener(this);
        dataMan.setOnTrainingResultArrivedListener(this);
    }

    /**
     * For each image id referred to by a READ_XML result, expect an IMAGE and/or IMAGE_GRAPHICS
     * result with that same id, depending on which of them are collected.
     */
    private void AddExpectedMultipleResults(SimpleResultEntry newEntry, HashSet<Integer> referredImageIds) {
        for (int imageId : referredImageIds) {
            if (ComplexResultEntry.isImageCollected(collectedResultTypes))
                newEntry.addExpectedSimpleResult(new SimpleResultId(ResultType.IMAGE, imageId));
            if (ComplexResultEntry.isImageGraphicsCollected(collectedResultTypes))
                newEntry.addExpectedSimpleResult(new SimpleResultId(ResultType.IMAGE_GRAPHICS, imageId));
        }
    }

    /**
     * Caller holds results_lock. The list keeps arrival order, which the purge and the joining
     * depend on.
     */
    private void addCollectedSimpleResult_NonLocked(SimpleResultEntry simpleResultEntry) {
        collectedSimpleResults.addLast(simpleResultEntry);
        collectedSimpleResultIds.put(simpleResultEntry.getResult().getResultId(), true);
    }


    /**
     * Caller holds results_lock. Starts with one complex entry per cached simple result and merges
     * each into the previous one where possible. It then repeats pairwise joins until a full pass
     * finds none. Every join removes one entry, so at most n-1 joins happen. Only entries complete
     * for collectedResultTypes are returned.
     */
    private List<ComplexResultEntry> buildCompletedComplexResultsList() {
        LinkedList<ComplexResultEntry> completedComplexResultsList = new LinkedList<ComplexResultEntry>();

        // Create one ComplexResultEntry for each SimpleResultEntry
        for (SimpleResultEntry simpleResultEntry : collectedSimpleResults) {
            Log.d(ResultCollector.class.getSimpleName(), String.format("buildCompletedComplexResultsList: complex entry created: Type=%s, responseId=%d",
                    simpleResultEntry.getResult().getResultId().getType().toString(),
                    simpleResultEntry.getResult().getResultId().getResultId()));
            ComplexResultEntry complexResultEntry = new ComplexResultEntry();
            complexResultEntry.addSimpleResult(simpleResultEntry);

            // Try to join the ComplexResultEntry with the lastly added
            boolean join = false;
            if (completedComplexResultsList.size() > 0) {
                // On success the merged content lives in the argument (the log reads it from
                // getLast()), so the new entry is not added.
                join = complexResultEntry.joinInto(completedComplexResultsList.getLast());
                if (join) {
                    Log.d(ResultCollector.class.getSimpleName(), String.format("Join succeeded, result: [%s]",
                            completedComplexResultsList.getLast().getSimpleResultsAsString()));
                }
            }
            if (!join) {
                completedComplexResultsList.addLast(complexResultEntry);
            }
        }

        // Several loops till we have completed complex result

        // Join till we can
        while (completedComplexResultsList.size() >= 2) {
            boolean globalJoin = false;
            // Get the ComplexResultEntry to be distributed
            int i = 0;
            while (!globalJoin && i < completedComplexResultsList.size()) {
                ComplexResultEntry complexEntryFrom = completedComplexResultsList.get(i);
                i++;

                // j starts just past the source entry, so only later entries are tried as targets.
                int j = i;
                // Join it wherever possible
                while (!globalJoin && j < completedComplexResultsList.size()) {
                    ComplexResultEntry complexEntryInto = completedComplexResultsList.get(j);

                    Log.d(ResultCollector.class.getSimpleName(), String.format("Join test for complex result [%s] into [%s]",
                            complexEntryFrom.getSimpleResultsAsString(), complexEntryInto.getSimpleResultsAsString()));
                    globalJoin = complexEntryFrom.joinInto(complexEntryInto);
                    if (globalJoin) {
                        Log.d(ResultCollector.class.getSimpleName(), String.format("Join succeeded, result: [%s]",
                                complexEntryInto.getSimpleResultsAsString()));
                        // Removing during the indexed scan is fine because globalJoin ends both
                        // inner loops immediately.
                        completedComplexResultsList.remove(complexEntryFrom);
                    }

                    j++;
                }
            }
            if (globalJoin) {
                continue;
            }

            break;
        }

        // Copy results out
        List<ComplexResultEntry> complexEntries = new ArrayList<ComplexResultEntry>();
        for (ComplexResultEntry complexEntryInto : completedComplexResultsList) {
            // Incomplete entries are not returned. Their simple results stay cached, where they
            // can join later arrivals or expire.
            if (complexEntryInto.isComplete(collectedResultTypes)) {
                Log.d(ResultCollector.class.getSimpleName(), "buildCompletedComplexResultsList: *** complex entry ready ***: " + complexEntryInto.toString());
                complexEntries.add(complexEntryInto);
            } else {
                Log.d(ResultCollector.class.getSimpleName(), "buildCompletedComplexResultsList: complex entry not ready, skipped: " + complexEntryInto.toString());
            }
        }
        return complexEntries;
    }

    /**
     * Only the task is cancelled; the Timer itself stays usable for a later
     * updateResultTimeOutTimer.
     */
    private void cancelTimeOutTimer() {
        TimerTask task = resultTimeOutTask;
        if (task != null) {
            task.cancel();
            resultTimeOutTask = null;
            Log.d(ResultCollector.class.getSimpleName(), "Result timeout timer cancelled");
        }
    }


    /**
     * Records which result ids and image ids each response carries or refers to, which is what the
     * joining works on. Returns null for any type not listed here, and the caller then skips the
     * response.
     */
    private SimpleResultEntry parseResponse(ResultType type, int responseId, Object data) {
        SimpleResultEntry simpleResultEntry;
        // The simple result date is set to UTC now
        Date arrivedAtUtc = new Date();

        switch (type) {
            case CODE_QUALITY_DATA:
                simpleResultEntry = new SimpleResultEntry(ResultType.CODE_QUALITY_DATA, responseId, data, arrivedAtUtc);
                simpleResultEntry.addContainedResultId(responseId);
                break;
            case TRAINING_RESULTS:
                simpleResultEntry = new SimpleResultEntry(ResultType.TRAINING_RESULTS, responseId, data, arrivedAtUtc);
                simpleResultEntry.addContainedResultId(responseId);
                break;
            case XML_STATISTICS:
                simpleResultEntry = new SimpleResultEntry(ResultType.XML_STATISTICS, responseId, data, arrivedAtUtc);
                simpleResultEntry.addContainedResultId(responseId);
                break;
            case IMAGE_GRAPHICS:
                simpleResultEntry = new SimpleResultEntry(ResultType.IMAGE_GRAPHICS, responseId, data, arrivedAtUtc);
                DmccResponseParserUtils.SvgIds ids = DmccResponseParserUtils.extractIdsFromSvg(simpleResultEntry.getResult().getDataAsString());
                // An image id of 0 or below is treated as no image reference.
                if (ids.referredImageId > 0) {
                    simpleResultEntry.addReferredImageId(ids.referredImageId);
                }
                simpleResultEntry.addReferredResultIds(ids.referredResultIds);
                break;
            case IMAGE:
                simpleResultEntry = new SimpleResultEntry(ResultType.IMAGE, responseId, data, arrivedAtUtc);
                simpleResultEntry.addContainedImageId(responseId);
                break;
            case READ_STRING:
                simpleResultEntry = new SimpleResultEntry(ResultType.READ_STRING, responseId, data, arrivedAtUtc);
                simpleResultEntry.addContainedResultId(responseId);
                break;
            case READ_XML:
                simpleResultEntry = new SimpleResultEntry(ResultType.READ_XML, responseId, data, arrivedAtUtc);
                DmccResponseParserUtils.XmlIds xmlIds = DmccResponseParserUtils.extractIdsFromReadXml(simpleResultEntry.getResult().getDataAsString());
                simpleResultEntry.addContainedResultIds(xmlIds.containedResultIds);
                simpleResultEntry.addReferredImageIds(xmlIds.referredImageIds);
                AddExpectedMultipleResults(simpleResultEntry, xmlIds.referredImageIds);
                break;
            default:
                return null;
        }
        return simpleResultEntry;
    }

    private void raiseCompleted(ComplexResult complexResult) {
        // The listener is read into a local once, so a concurrent release() or
        // setResultCollectorListener cannot null it between the check and the call.
        ResultCollectorListener currentListener = listener;
        if (currentListener != null)
            currentListener.onComplexResultArrived(complexResult);
    }

    private void raiseCompleted(ComplexResultEntry complexResultEntry) {
        ResultCollectorListener currentListener = listener;
        if (currentListener != null)
            currentListener.onComplexResultArrived(ComplexResultEntry.convertToComplexResult(complexResultEntry, false));
    }

    private void raiseDropped(SimpleResult simpleResult) {
        ResultCollectorListener currentListener = listener;
        if (currentListener != null)
            currentListener.onSimpleResultDropped(simpleResult);
    }

    private void removeAllCacheItems() {
        // Long.MAX_VALUE with removeAll=true removes every entry. Entries never raised as
        // completed are still reported as dropped.
        long cutoffDate = Long.MAX_VALUE;
        removeAllExpiredCacheItems(true, cutoffDate, 0);
    }

    private void removeAllExpiredCacheItems() {
        long currentTime = new Date().getTime();
        // For example, at now=100000 with a timeout of 10000, entries that arrived before 90000
        // are expired.
        long cutoffDate = currentTime - resultTimeOut;
        removeAllExpiredCacheItems(false, cutoffDate, resultCacheLength);
    }

    private void removeAllExpiredCacheItems(boolean removeAll, long cutoffDate, int maxResultCacheLength) {
        ArrayList<SimpleResult> droppedResults = new ArrayList<SimpleResult>();

        synchronized (results_lock) {
            // Loops over an array snapshot because entries are removed from the list inside the
            // loop.
            SimpleResultEntry[] entries = collectedSimpleResults.toArray(new SimpleResultEntry[collectedSimpleResults.size()]);
            for (SimpleResultEntry simpleResultEntry : entries) {
                boolean isExpired = simpleResultEntry.getResult().getArrivedAtUtc().getTime() < cutoffDate;
                // Size is re-read on every iteration, so only the oldest entries go. With 1026
                // cached and a maximum of 1024, the first two are removed.
                boolean isTooMany = collectedSimpleResults.size() > maxResultCacheLength;
                if (removeAll || isExpired || isTooMany) {
                    Log.d(getClass().getSimpleName(), String.format("Remove simple result: %s[%d] {%s}",
                            simpleResultEntry.getResult().getResultId().getType().toString(),
                            simpleResultEntry.getResult().getResultId().getResultId(),
                            removeAll? "" : isExpired? "expired" : "too many items"));
                    // Results already delivered in a completed event are removed silently.
                    if (simpleResultEntry.getNumRaisedCompletedEvents() < 1) {
                        droppedResults.add(simpleResultEntry.getResult());
                    }
                    removeCollectedSimpleResult_NonLocked(simpleResultEntry);
                }
            }
        }

        // Listener callbacks run after the lock is released.
        for (SimpleResult result : droppedResults) {
            raiseDropped(result);
        }
    }

    private void removeCollectedSimpleResult_NonLocked(SimpleResultEntry simpleResultEntry) {
        if (simpleResultEntry == null)
            return;

        SimpleResultId id = simpleResultEntry.getResult().getResultId();
        // The entry's id must be in the index; unboxing a null from remove() would throw
        // NullPointerException.
        collectedSimpleResultIds.remove(id).booleanValue();
        Log.d(ResultCollector.class.getSimpleName(),
                String.format("Removing simple result: %s[%d] (num simple results=%d)",
                        id.getType(), id.getResultId(), collectedSimpleResults.size()));
        // SimpleResultEntry does not override equals, so this removes by identity.
        collectedSimpleResults.remove(simpleResultEntry);
    }

    private void removeCollectedSimpleResults_NonLocked(HashMap<SimpleResultId, SimpleResultEntry> entriesToDelete) {
        // The toArray snapshot is what allows removal inside the loop.
        for (SimpleResultEntry simpleResultEntry : collectedSimpleResults.toArray(new SimpleResultEntry[collectedSimpleResults.size()])) {
            if (entriesToDelete.containsKey(simpleResultEntry.getResult().getResultId())) {
                removeCollectedSimpleResult_NonLocked(simpleResultEntry);
            }
        }
    }

    /**
     * Runs on the DataMan callback thread. Uncollected types are reported dropped at once,
     * unparsed. Collected ones are parsed and stored on the executor, so their processing order
     * depends on that executor.
     */
    private void responseArrived(final ResultType incoming_data_type, final int responseId, final Object data)
    {
        if (!collectedResultTypes.contains(incoming_data_type)) {
            Log.d(ResultCollector.class.getSimpleName(),
                    String.format("OnAutomaticResponseArrived: Incoming automatic result skipped: this type of data is not collected now (type=%s, responseId=%d)",
                            incoming_data_type.toString(), responseId));
            raiseDropped(new SimpleResult(new SimpleResultId(incoming_data_type, responseId), data, new Date()));
            return;
        }

        // Starts the purge only if none is running, so a stream of responses does not keep pushing
        // back the first purge.
        if (resultTimeOutTask == null)
            updateResultTimeOutTimer();

        executor.execute(new Runnable() {
            @Override
            public void run()
            {
            parseAndStoreResponse(incoming_data_type, responseId, data);
        }
    });
    }

    /**
     * Caller holds results_lock. Matches on type plus response id.
     */
    private SimpleResultEntry searchCollectedSimpleResult_NonLocked(SimpleResultId id) {
        if (!collectedSimpleResultIds.containsKey(id))
            return null;

        for (SimpleResultEntry entry : collectedSimpleResults) {
            if (entry.getResult().getResultId().equals(id)) {
                return entry;
            }
        }
        return null;
    }


    private void updateResultTimeOutTimer() {
        TimerTask task = resultTimeOutTask;
        if (task != null)
            task.cancel();
        // A cancelled TimerTask cannot be scheduled again, so a new one is created. The first run
        // comes resultTimeOut ms later, then one every purgeOldResultsFrequency ms.
        resultTimeOutTask = new ResultTimeOutTimerTask();
        timer.scheduleAtFixedRate(resultTimeOutTask, resultTimeOut, purgeOldResultsFrequency);
        Log.d(ResultCollector.class.getSimpleName(), "Result timeout timer started");
    }

    /**
     * Same effect as emptyResultQueue: every cached result is removed, and the ones never
     * completed are reported dropped.
     */
    public void clearCachedResults() {
        removeAllCacheItems();
    }

    public void emptyResultQueue() {
        removeAllCacheItems();
    }

    /**
     * Gets number of simple results which has to be cached inside {@link ResultCollector}.<br/>
     * Simple results which has arrived {@link ResultCollector#resultTimeOut} before are removed from
     * result cache, automatically and causes a raised event {@link ResultCollectorListener#onSimpleResultDropped(SimpleResult)}.<br/>
     * The default value is 1024.
     * @return Number of simple results which has to be cached inside {@link ResultCollector}.
     */
    public int getResultCacheLength() {
        return resultCacheLength;
    }

    /**
     * The timeout interval which a complex result has to be arrived and compiled.<br/>
     * The default value is 10 seconds.
     * @return The timeout interval which a complex result has to be arrived and compiled.<br/>
     */
    public long getResultTimeOut() {
        return resultTimeOut;
    }

    @Override
    public void onCodeQualityDataArrived(DataManSystem sender, String data)
    {
        // CODE_QUALITY_DATA, TRAINING_RESULTS and XML_STATISTICS have no response id and always
        // use 0. When several types are collected, each new one replaces the cached one of the
        // same type.
        responseArrived(ResultType.CODE_QUALITY_DATA, 0, data);
    }

    @Override
    public void onImageArrived(DataManSystem sender, int responseId, Bitmap image)
    {
        responseArrived(ResultType.IMAGE, responseId, image);
    }

    @Override
    public void onImageGraphicsArrived(DataManSystem sender, int responseId, String svgData) {
        responseArrived(ResultType.IMAGE_GRAPHICS, responseId, svgData);
    }

    @Override
    public void onReadStringArrived(DataManSystem sender, int responseId, String data) {
        responseArrived(ResultType.READ_STRING, responseId, data);
    }

    @Override
    public void onTrainingResultArrived(DataManSystem sender, String statisticsXmlData)
    {
        responseArrived(ResultType.TRAINING_RESULTS, 0, statisticsXmlData);
    }

    @Override
    public void onXmlResultArrived(DataManSystem sender, int responseId, String xmlContent) {
        responseArrived(ResultType.READ_XML, responseId, xmlContent);
    }

    @Override
    public void onXmlStatisticsArrived(DataManSystem sender, final String statisticsXmlData) {
        responseArrived(ResultType.XML_STATISTICS, 0, statisticsXmlData);
    }

    /**
     * With a single collected type, each response is raised at once and never cached. Otherwise it
     * replaces any cached result with the same id, is stored, and complex results are rebuilt.
     * Events are raised after the lock is released, dropped ones before completed ones.
     */
    public void parseAndStoreResponse(ResultType type, int responseId, Object data) {
        Log.d(ResultCollector.class.getSimpleName(),
                String.format("=====ParseAndStoreResponse: Type=%s, responseId=%d=====",
                        type.toString(), responseId));

        SimpleResultEntry simpleResultEntry = parseResponse(type, responseId, data);
        if (simpleResultEntry == null) {
            Log.d(ResultCollector.class.getSimpleName(),
                    String.format("ParseAndStoreResponse: Incoming simple result skipped: invalid data (type=%s, responseId=%d)",
                        type.toString(), responseId));
            return;
        }

        // Single result ready, raise it immediately
        if (collectedResultTypes.size() == 1) {
            Log.d(ResultCollector.class.getSimpleName(),
                    String.format("ParseAndStoreResponse: Incoming simple result complete: only one type of result is collected (type=%s, responseId=%d)",
                            type.toString(), responseId));
            ComplexResult complexResult = new ComplexResult();
            complexResult.getSimpleResults().add(simpleResultEntry.getResult());
            raiseCompleted(complexResult);
            return;
        }

        // Multi results
        List<SimpleResult> droppedResults = new ArrayList<SimpleResult>();
        List<ComplexResultEntry> completedComplexResultsList = new ArrayList<ComplexResultEntry>();
        synchronized (results_lock) {
            // Remove existing simple result with same id, if any
            Log.d(getClass().getSimpleName(), String.format("ParseAndStoreResponse: Storing incoming simple result %s[%d], NoOfSimpleresults=%d",
                    simpleResultEntry.getResult().getResultId().getType().toString(),
                    simpleResultEntry.getResult().getResultId().getResultId(),
                    collectedSimpleResults.size()));

            SimpleResultEntry existingSimpleResultEntry = searchCollectedSimpleResult_NonLocked(simpleResultEntry.getResult().getResultId());
            if (existingSimpleResultEntry != null) {
                Log.d(getClass().getSimpleName(),
                        String.format("ParseAndStoreResponse: *** Overwriting a previous simple result: %s[%d] ***",
                                simpleResultEntry.getResult().getResultId().getType().toString(),
                                simpleResultEntry.getResult().getResultId().getResultId()));
                // The replaced result is reported dropped only if it was never part of a completed
                // event.
                if (existingSimpleResultEntry.getNumRaisedCompletedEvents() < 1) {
                    droppedResults.add(existingSimpleResultEntry.getResult());
                }
                removeCollectedSimpleResult_NonLocked(existingSimpleResultEntry);
            }

            // Store incoming simple result
            simpleResultEntry.setNumRaisedCompletedEvents(0);
            addCollectedSimpleResult_NonLocked(simpleResultEntry);

            Log.d(getClass().getSimpleName(),
                    String.format("ParseAndStoreResponse: Incoming simple result stored %s[%d]",
                            simpleResultEntry.getResult().getResultId().getType().toString(),
                            simpleResultEntry.getResult().getResultId().getResultId()));

            completedComplexResultsList = this.buildCompletedComplexResultsList();
            for (ComplexResultEntry complexResultEntry : completedComplexResultsList) {
                // Completed simple results leave the cache so they cannot be joined or reported
                // again.
                removeCollectedSimpleResults_NonLocked(complexResultEntry.getSimpleResults());
            }
        }

        for (SimpleResult droppedResult : droppedResults) {
            raiseDropped(droppedResult);
        }
        for (ComplexResultEntry complexResultEntry : completedComplexResultsList) {
            raiseCompleted(complexResultEntry);
        }
    }

    public void release()
    {
        // The listener is cleared first, so the results discarded below raise no dropped events.
        // The Timer is not cancelled, only its task.
        this.listener = null;
        cancelTimeOutTimer();
        removeAllCacheItems();
    }

    /**
     * Sets number of simple results which has to be cached inside {@link ResultCollector}.<br/>
     * Simple results which has arrived {@link ResultCollector#resultTimeOut} before are removed from
     * result cache, automatically and causes a raised event {@link ResultCollectorListener#onSimpleResultDropped(SimpleResult)}.<br/>
     * The default value is 1024.
     * @param resultCacheLength Number of simple results which has to be cached inside ResultCollector.<br/>
     */
    public void setResultCacheLength(int resultCacheLength) {
        this.resultCacheLength = resultCacheLength;
        // A smaller limit takes effect at once: the excess oldest entries, and any expired ones,
        // are removed and reported.
        removeAllExpiredCacheItems();
    }

    /**
     * Sets the listener notified by {@link ResultCollector}.
     * @param listener {@link ResultCollectorListener} instance.
     */
    public void setResultCollectorListener(ResultCollectorListener listener) {
        this.listener = listener;
    }

    /**
     * The timeout interval which a complex result has to be arrived and compiled.<br/>
     * The default value is 10 seconds.
     */
    public void setResultTimeOut(long resultTimeOut) {
        this.resultTimeOut = resultTimeOut;
        // Restarts the purge schedule even when nothing is cached. The new timeout also applies to
        // entries already cached, because the cutoff is computed at purge time.
        updateResultTimeOutTimer();
    }

    /**
     * Notifies the listener
     */
    public interface ResultCollectorListener {
        /**
         * Raises "simple result dropped" event toward listener ({@link ResultCollector#setResultCollectorListener(ResultCollectorListener)})
         * @param droppedResult SimpleResult instance dropped.
         */
        void onSimpleResultDropped(SimpleResult droppedResult);
        /**
         * Raises "complex result arrived" event toward listener ({@link ResultCollector#setResultCollectorListener(ResultCollectorListener)})
         * @param complexResult The compiled complex result.
         */
        void onComplexResultArrived(ComplexResult complexResult);
    }

}
