/*
 * Orders campaign pairs by ascending campaign priority and ignores the Boolean flag.
 */
package unnamed;

import android.util.Pair;

import com.yandex.promolib.campaign.Campaign;

import java.util.Comparator;

final class CampaignPriorityComparator implements Comparator<Pair<Campaign, Boolean>>
{

    public CampaignPriorityComparator()
    {
    }

    @Override
    public int compare(Pair<Campaign, Boolean> lhs, Pair<Campaign, Boolean> rhs)
    {
        return this.comparePairs(lhs, rhs);
    }

    public int comparePairs(Pair<Campaign, Boolean> pair, Pair<Campaign, Boolean> pair2)
    {
        Campaign c1 = pair.first;
        Campaign c2 = pair2.first;
        // For example, priorities 1 and 3 give -1, putting the first campaign ahead; equal
        // priorities give 0, so Collections.sort keeps their input order.
        return (c1.getPriority() < c2.getPriority())
                ? -1
                : ((c1.getPriority() > c2.getPriority()) ? 1 : 0);
    }
}
