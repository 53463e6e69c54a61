/*
 * Feeds a RecyclerView with a paged list of media items, plus one trailing loading row while more
 * pages may exist. getItemCount and getItemViewType add the loading row at index size() whenever
 * canLoadMore is true. Binding that row asks the OnLoadMoreHandler for the next page and sets
 * m_isLoading, which removes the row from the count until addMediaItems appends the results and
 * clears the flag. The adapter never advances m_currentPage itself, so the caller reports page
 * progress through setCurrentPage and the page count through setTotalPages. Each media row shows
 * the text fields of an AVMedia and loads its image with Picasso.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.BaseViewHolder>
{
    /**
     * Receives the adapter position of a tapped media row.
     */
    public interface OnItemClickListener
    {
        public void onItemClick(int position);
    }

    /**
     * Called with the page number to fetch, one past m_currentPage, and the page size; the results
     * are expected back through addMediaItems.
     */
    public interface OnLoadMoreHandler
    {
        void onLoadMoreItems(int currentPage, int pageSize);
    }

    private final SportsLookup m_sportsLookup;
    /**
     * Held by reference: addMediaItems appends to this same list object, so the list the caller
     * passed in grows too.
     */
    private List<AVMedia> m_AVMediaList;
    private final Context m_context;
    private LayoutInflater mLayoutInflater;

    private OnItemClickListener m_onItemClickListener;

    private boolean m_isLoading = false;
    private OnLoadMoreHandler m_onLoadMoreHandler;
    private int m_pageSize = 0;
    private int m_currentPage = 0;
    /**
     * Starts at -1 so that, with m_currentPage at 0, canLoadMore is true until a real total is
     * set.
     */
    private int m_totalPages = -1;

    /**
     * Common base so one adapter type can hold both media rows and the loading row.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder
    {
        public BaseViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static class ItemViewType
    {
        static final int MediaItemView = 0;
        static final int LoadingView = 1;
    }

    /**
     * Position size() is the loading row. Example: with 20 items, position 20 is LoadingView and 0
     * to 19 are media rows. That index only exists when getItemCount added the extra row.
     */
    @Override
    public int getItemViewType(int position)
    {
        return (position == m_AVMediaList.size()) ? ItemViewType.LoadingView : ItemViewType.MediaItemView;
    }

    public MediaListAdapter(Context context, List<AVMedia> objects, SportsLookup sportsLookup)
    {
        m_context = context;
        m_AVMediaList = objects;
        m_sportsLookup = sportsLookup;
        // Fetched once here and reused for every row inflated in onCreateViewHolder.
        mLayoutInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Stays null only for a view type other than the two that getItemViewType returns.
        BaseViewHolder viewHolder = null;

        switch (viewType)
        {
            case ItemViewType.MediaItemView:
                viewHolder = new MediaItemViewHolder(mLayoutInflater.inflate(R.layout.media_row, parent, false));
                break;

            case ItemViewType.LoadingView:
                viewHolder = new LoadMoreViewHolder(mLayoutInflater.inflate(R.layout.item_loading, parent, false));
                break;
        }

        return viewHolder;
    }

    /**
     * Media rows get their data and a click listener. The loading row instead triggers the next
     * page request, but only while canLoadMore holds, so a rebind during a load does not request
     * the page again.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position)
    {
        // normal item view
        if (holder instanceof MediaItemViewHolder)
        {
            ((MediaItemViewHolder) holder).setMedia(m_AVMediaList.get(position));
            if (m_onItemClickListener != null)
            {
                // The listener reports the position captured at bind time. It is attached only if
                // a listener exists at bind, so a listener set later reaches only rows bound after
                // that.
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        m_onItemClickListener.onItemClick(position);
                    }
                });
            }
        } else if (canLoadMore())
        {
            if (holder instanceof LoadMoreViewHolder)
            {
                if (m_onLoadMoreHandler != null)
                {
                    // Example: with m_currentPage 2 and m_pageSize 20 the handler gets (3, 20).
                    // The flag is set after the handler returns, so the handler must deliver
                    // results later, not from inside this call, or the flag would stay set.
                    m_onLoadMoreHandler.onLoadMoreItems(m_currentPage + 1, m_pageSize);
                    m_isLoading = true;
                }
            }
        }
    }

    /**
     * Example: total 5 and current 5 gives false; total -1 (unset), current 0 and not loading
     * gives true.
     */
    public boolean canLoadMore()
    {
        // we cannot load more if we are currently loading or we are on the last page
        return !(m_isLoading || (m_totalPages == m_currentPage));
    }

    /**
     * Counts one extra row for the loading view while canLoadMore is true, e.g. 20 items give 21.
     */
    @Override
    public int getItemCount()
    {
        if (canLoadMore())
        {
            // left space for "loading" view (last row)
            return m_AVMediaList.size() + 1;
        } else
        {
            return m_AVMediaList.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        m_onItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreHandler(OnLoadMoreHandler onLoadMoreHandler)
    {
        m_onLoadMoreHandler = onLoadMoreHandler;
    }

    public int getPageSize()
    {
        return m_pageSize;
    }

    public void setPageSize(int pageSize)
    {
        m_pageSize = pageSize;
    }

    public int getCurrentPage()
    {
        return m_currentPage;
    }

    public void setCurrentPage(int currentPage)
    {
        m_currentPage = currentPage;
    }

    /**
     * Returns null for the loading row's position or any position past the list.
     */
    public AVMedia getItem(int position)
    {
        return (position < m_AVMediaList.size()) ? m_AVMediaList.get(position) : null;
    }

    public void setTotalPages(int totalPages)
    {
        m_totalPages = totalPages;
    }

    public int getTotalPages()
    {
        return m_totalPages;
    }

    /**
     * Appends a page and refreshes all rows. Clearing m_isLoading lets canLoadMore add the loading
     * row again unless the page counters, which the caller must update, show the last page.
     */
    public void addMediaItems(List<AVMedia> avMediaList)
    {
        m_AVMediaList.addAll(avMediaList);
        notifyDataSetChanged();
        m_isLoading = false;
    }

    /**
     * Holds the views of one media_row layout. The holder is reused across binds, so setMedia sets
     * every field on each call.
     */
    public class MediaItemViewHolder extends BaseViewHolder
    {
        public TextView title;
        public TextView sport;
        public TextView free_paid;
        public ImageView m_imageView;
        public TextView date;
        public TextView watch_listen;
        public ImageView img_watch_listen;
        private AVMedia m_media;
        private final ViewGroup m_mediaCard;
        private final ProgressBar m_progressBar;

        public MediaItemViewHolder(View itemView)
        {
            super((itemView));

            title = (TextView) itemView.findViewById(R.id.txt_title);
            sport = (TextView) itemView.findViewById(R.id.txt_sport);
            m_imageView = (ImageView) itemView.findViewById(R.id.img_media_preview);
            date = (TextView) itemView.findViewById(R.id.txt_date);
            free_paid = (TextView) itemView.findViewById(R.id.txt_media_free);
            img_watch_listen = (ImageView) itemView.findViewById(R.id.img_watch_listen);
            watch_listen = (TextView) itemView.findViewById(R.id.txt_media_watch);
            watch_listen = (TextView) itemView.findViewById(R.id.txt_media_watch);
            m_progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar2);
            m_mediaCard = (ViewGroup) itemView.findViewById(R.id.layout_media_card);
        }


        /**
         * LIVE items show "LIVE" in red in place of their date. The audio flag picks both the
         * listen or watch icon and its label.
         */
        public void setMedia(AVMedia avMedia)
        {
            m_media = avMedia;
            title.setText(avMedia.subtitle);
            sport.setText(avMedia.short_name);
            date.setText(avMedia.isLive() ? "LIVE" : avMedia.getDisplayDate());
            date.setTextColor(
                    m_context.getResources().getColor(avMedia.isLive() ? R.color.red : R.color.dark_grey));
            free_paid.setText(avMedia.isFree() ? "FREE" : "PREMIUM");
            img_watch_listen.setImageResource(
                    avMedia.isAudio() ? R.drawable.listen_android_icon : R.drawable.watch_android_icon);
            watch_listen.setText(avMedia.isAudio() ? "LISTEN" : "WATCH");

            // Shown on every bind. The Picasso callbacks below hide it again once the image loads
            // or fails, and an item without an image hides it at once.
            m_progressBar.setVisibility(View.VISIBLE);

            // Try to get the image based on the best image url
            if (StringUtils.isNotEmpty(avMedia.getBestQualityImageUrl()))
            {
                // load image
                Picasso.with(m_context)
                        .load(Uri.parse(avMedia.getBestQualityImageUrl()))
                        .into(m_imageView, new Callback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                m_progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError()
                            {
                                // can't load image, hide the progress bar
                                m_progressBar.setVisibility(View.GONE);
                            }
                        });

                // Set once the load has started; best-quality images are cropped to fill the view.
                m_imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // if no image... display thumbnail
            } else if (StringUtils.isNotEmpty(avMedia.thumbnail_url))
            {
                // load image
                Picasso.with(m_context)
                        .load(Uri.parse(avMedia.thumbnail_url))
                        .into(m_imageView, new Callback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                m_progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError()
                            {
                                m_progressBar.setVisibility(View.GONE);
                            }
                        });

                // Thumbnails are fitted inside the view instead of being cropped.
                m_imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else
            {
                // No image at all: the previous item's request and image are dropped.
                Picasso.with(m_context).cancelRequest(m_imageView);
                m_imageView.setImageDrawable(null);
                m_progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row shown at the end while more pages can load; the whole inflated item_loading view serves
     * as the progress indicator.
     */
    public class LoadMoreViewHolder extends BaseViewHolder
    {
        public View m_progressBar;

        public LoadMoreViewHolder(View view)
        {
            super(view);
            m_progressBar = view;
            // Replaces the params from inflation so the row spans the full width and wraps its
            // height.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                                                             RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }
    }
}
