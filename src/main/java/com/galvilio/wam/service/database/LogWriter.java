/*
 * Drains LogStore's queue of pending events into the logs table in one transaction, holding the
 * store's lock throughout so that submit and queries wait for it.
 */
package com.galvilio.wam.service.database;

import com.galvilio.service.state.model.StateEvent;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

class LogWriter extends ScheduledTask
{
  final LogStore store;

  LogWriter(final LogStore store, final ServiceWorker worker) {
    super(worker);
    this.store = store;
  }

  @Override
  public void run()
  {
    synchronized (store.getStore()) {
      // The whole batch is one transaction, and endTransaction commits it only if the loop reached
      // setTransactionSuccessful.
      store.database.beginTransaction();

      try {
        while (! store.pendingEntries.isEmpty()) {
          final StateEvent obj = store.pendingEntries.getFirst();
          store.pendingEntries.removeFirst();

          // prepareForInsert starts a fresh row, so a column left unbound because its field is
          // null is inserted as NULL.
          store.inserter.prepareForInsert();

          store.inserter.bind(store.inserter.tagIndex, obj.type.toString());

          if (obj.data != null) {
            store.inserter.bind(store.inserter.dataIndex, obj.data.toJson());
          }

          if (obj.deviceState != null) {
            store.inserter.bind(store.inserter.deviceStateIndex, obj.deviceState.toJson());
          }

          store.inserter.bind(store.inserter.timeIndex, obj.timestamp);

          if (obj.pathsChanged != null) {
            store.inserter.bind(store.inserter.pathsChangedIndex, obj.pathsChanged.toString());
          }

          store.inserter.execute();
        }

        store.database.setTransactionSuccessful();
      }
      finally {
        store.database.endTransaction();
      }
    }
  }
}
