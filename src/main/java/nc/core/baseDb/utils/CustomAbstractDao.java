package nc.core.baseDb.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.SingularAttribute;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.query.QueryUtils;
import org.springframework.data.support.PageableExecutionUtils;
import org.springframework.util.CollectionUtils;

/**
 * Base of the DAOs that build criteria queries by hand.
 */
public abstract class CustomAbstractDao<T> {
    /**
     * Spring injects a shared proxy that binds to the current transaction, so one DAO instance
     * serves every thread.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Runs the query with every predicate ANDed, in the given order when there is one.
     */
    protected List<T> getResults(CriteriaQuery<T> criteriaQuery, Root<T> root, List<Predicate> criteriaList, List<Order> orderList) {
        // An empty predicate list leaves the query without a WHERE, so every row of the root comes
        // back.
        criteriaQuery.select(root).where(criteriaList.toArray(new Predicate[0]));
        // A null list keeps whatever order the query already has.
        if (orderList != null) {
            criteriaQuery.orderBy(orderList);
        }
        return entityManager.createQuery(criteriaQuery).getResultList();
    }

    /**
     * A query built criterion by criterion; a null value or an empty collection adds no restriction.
     */
    public class CustomQuery<E> {
        /**
         * These initialisers read the outer DAO's entityManager. A CustomQuery must therefore be
         * created from an injected DAO instance.
         */
        private final CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        // Untyped so the same query can select the rows and then count them.
        private final CriteriaQuery<Object> criteriaQuery = builder.createQuery();
        /**
         * ANDed together when the query runs.
         */
        private final List<Predicate> criteriaList = new ArrayList<>();
        public final Root<E> root;

        public CustomQuery(Class<E> entityClass) {
            // The root is fixed here; paths given to in and equalValues must come from it.
            root = criteriaQuery.from(entityClass);
        }

        public CustomQuery<E> in(Path<?> path, Collection<?> values) {
            // Null or empty adds nothing, so an empty list matches every row rather than none.
            if (!CollectionUtils.isEmpty(values)) {
                criteriaList.add(path.in(values));
            }
            return this;
        }

        public CustomQuery<E> in(SingularAttribute<? super E, ?> attribute, Collection<?> values) {
            return in(root.get(attribute), values);
        }

        public CustomQuery<E> equalValues(Path<?> path, Object value) {
            // A null value is skipped, so this cannot ask for rows whose column is null.
            if (value != null) {
                criteriaList.add(builder.equal(path, value));
            }
            return this;
        }

        public CustomQuery<E> equalValues(SingularAttribute<? super E, ?> attribute, Object value) {
            return equalValues(root.get(attribute), value);
        }

        /**
         * Returns the slice of matches that the pageable asks for, in its sort, with the total count.
         */
        @SuppressWarnings("unchecked")
        public Page<E> getPageResult(Pageable pageable) {
            // An unsorted pageable gives an empty order list, which clears any earlier ordering.
            criteriaQuery.select(root).where(criteriaList.toArray(new Predicate[0]))
                    .orderBy(QueryUtils.toOrders(pageable.getSort(), root, builder));
            TypedQuery<Object> query = entityManager.createQuery(criteriaQuery);
            if (pageable.isPaged()) {
                // The offset is page index times size. For example, index 1 of size 2 starts at
                // row 2. The long is cast to int.
                query.setFirstResult((int) pageable.getOffset());
                query.setMaxResults(pageable.getPageSize());
            }
            // The query is untyped, so the rows are cast through List<?>. They are E because the
            // root was selected.
            List<E> content = (List<E>) (List<?>) query.getResultList();
            // getPage runs this count only when the total cannot be inferred from the content,
            // e.g. a first page shorter than the page size. The count reuses the query's
            // predicates and drops the order.
            return PageableExecutionUtils.getPage(content, pageable, () -> (Long) entityManager
                    .createQuery(criteriaQuery.select(builder.count(root)).orderBy(new ArrayList<>()))
                    .getSingleResult());
        }
    }
}
