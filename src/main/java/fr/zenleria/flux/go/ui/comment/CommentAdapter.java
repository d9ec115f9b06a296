/*
 * Shows a flat list of comments in a RecyclerView using two row layouts, one for top-level
 * comments and one for replies. getItemViewType maps each item's isChild flag to 0 or 1.
 * onCreateViewHolder inflates the matching layout and holder for that type. onBindViewHolder
 * derives the same type again to cast the holder and bind the item. Both holder types share
 * CommentViewHolder, which fills three text views from the comment.
 */
package fr.zenleria.flux.go.ui.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenleria.flux.go.logic.comment.CommentEntity;
import fr.zenleria.flux.go.search.recycler.SelectableListAdapter;
import fr.zenleria.lite.R;

public final class CommentAdapter extends SelectableListAdapter<CommentEntity, RecyclerView.ViewHolder> {

    public CommentAdapter(final Context context) {
        super(context);
    }

    // 0 for a top-level comment, 1 for a reply
    @Override
    public int getItemViewType(final int position) {
        // Every position must hold a non-null comment, because a null item has no type and fails
        // here with IllegalStateException.
        final CommentEntity comment = this.getItem(position);
        if (comment == null) {
            throw new IllegalStateException();
        } else {
            return comment.isChild() ? 1 : 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder. The cast is valid
        // because the same mapping chose the holder class in onCreateViewHolder.
        switch (this.getItemViewType(position)) {
            case 0:
                ((CommentAdapter.TopCommentViewHolder) holder).bind(this.getItem(position));
                break;
            case 1:
                ((CommentAdapter.ChildCommentViewHolder) holder).bind(this.getItem(position));
                break;
            // Reached only if getItemViewType returned something other than 0 or 1, which its code
            // never does.
            default:
                throw new IllegalStateException();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        CommentViewHolder holder;
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView adds the row itself. The parent is
                // passed only so the layout params resolve.
                view = this.getInflater().inflate(R.layout.list_comment_item, parent, false);
                holder = new CommentAdapter.TopCommentViewHolder(view);
                break;
            case 1:
                view = this.getInflater().inflate(R.layout.list_comment_child_item, parent, false);
                holder = new CommentAdapter.ChildCommentViewHolder(view);
                break;
            default:
                throw new IllegalStateException();
        }

        return holder;
    }

    public final class TopCommentViewHolder extends CommentAdapter.CommentViewHolder {
        public TopCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final class ChildCommentViewHolder extends CommentAdapter.CommentViewHolder {
        public ChildCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base holder for both row types. The subclasses add nothing and exist only so
     * onBindViewHolder can cast by type.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView usernameView;
        private TextView dateView;
        private TextView commentView;

        /**
         * The three views are looked up once per holder, so recycled rows are rebound without
         * repeated findViewById calls.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            this.usernameView = itemView.findViewById(R.id.tvUsername);
            this.dateView = itemView.findViewById(R.id.tvDate);
            this.commentView = itemView.findViewById(R.id.tvComment);
        }

        public final void bind(CommentEntity comment) {
            // A null comment leaves the views with whatever text they already held.
            if (comment != null) {
                this.usernameView.setText(comment.getPseudo());
                this.dateView.setText(comment.getCreatedAt());
                this.commentView.setText(comment.getText());
            }

        }
    }

}
