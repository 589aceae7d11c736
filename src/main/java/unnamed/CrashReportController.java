/*
 * Holds the crash reporter's collaborators and sends cached reports. send walks the reports,
 * priority and native directories of the file store reached through Reports. It hands each file to
 * the sender continuation, deletes the files whose send task has completed, then completes
 * reportsHandled.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.Executor;

/** The crash reporter's controller. */
public class CrashReportController {
    public static final AppExceptionMarkerFilter APP_EXCEPTION_FILTER = new AppExceptionMarkerFilter();
    public final CrashFileStore fileStore;
    public final Reports reports;
    public final DataCollectionArbiter dataCollection;
    public final Workers workers;
    /** Completes once the cached reports have been sent or deleted. */
    public final SettableTask reportsHandled = new SettableTask();
    /** Sends one report file. */
    public final SuccessContinuation sender;

    public CrashReportController(CrashFileStore fileStore, DataCollectionArbiter dataCollection, Executor common, SuccessContinuation sender) {
        this.fileStore = fileStore;
        // The report store wraps the same file store that fileStore holds.
        this.reports = new Reports(new CrashReportStore(fileStore));
        this.dataCollection = dataCollection;
        this.workers = new Workers(common);
        this.sender = sender;
    }

    /** Sends every stored report and completes reportsHandled. */
    public Task send() throws Exception {
        final CrashFileStore files = ((CrashReportStore) reports.store).fileStore;
        for (File dir : new File[] {files.reportsDir, files.priorityReportsDir, files.nativeReportsDir}) {
            // A missing directory lists as null, which toList turns into no files.
            for (File report : (Iterable<File>) CrashFileStore.toList(dir.listFiles())) {
                // A report whose send has completed is no longer cached, so it is not sent again.
                if (sender.then(report).completed) {
                    report.delete();
                }
            }
        }
        // Reached only if no send threw; an exception leaves reportsHandled uncompleted.
        reportsHandled.trySetResult(null);
        // The work is already done here, so an already completed task is returned.
        return Tasks.forResult(null);
    }

    /** The report coordinator; store is its report store. */
    public static final class Reports {
        public final Object store;

        public Reports(Object store) {
            this.store = store;
        }
    }

    /** The executors work runs on. */
    public static final class Workers {
        public final Executor common;

        public Workers(Executor common) {
            this.common = common;
        }
    }
}
