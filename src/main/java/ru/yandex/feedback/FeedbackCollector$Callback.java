package ru.yandex.feedback;

public interface FeedbackCollector$Callback {
    void onSendTaskDone(boolean success, boolean hasPendingReports);
}
