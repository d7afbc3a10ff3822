package com.galvilio.actions;

/**
 * A background operation that runs a policy evaluation.
 */
class EvaluateTask implements Runnable {
    /** Convenience reference */
    final PolicyManager manager;

    /**
     * Initialize everything
     * @param owner
     */
    EvaluateTask(final PolicyManager owner) {
        manager = owner;
    }

    /**
     * Runs an evaluation operation.
     */
    @Override
    public void run() {
        // Calls evaluate() on the thread that runs the task, taking the manager's lock.
        manager.evaluate();
    }
}
